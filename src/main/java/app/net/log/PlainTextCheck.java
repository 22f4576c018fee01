/*
 * Guesses whether a buffer holds readable text by decoding up to 16 UTF-8 code points from its
 * first 64 bytes and rejecting any control character that is not whitespace.
 */
package app.net.log;

import java.io.EOFException;

import okio.Buffer;

import app.strings.StringDecoders;

import kotlin.jvm.internal.Intrinsics;

/**
 * 检查缓冲区开头的内容是否为可读文本
 */
public final class PlainTextCheck {
	public static final Checker instance = new Checker();

	/**
	 * 检查
	 */
	public static final class Checker {
		public final boolean isPlaintext(final Buffer buffer) {
			Intrinsics.checkNotNullParameter(buffer, StringDecoders.decode(""));
			try {
				final Buffer prefix = new Buffer();
				final long byteCount = buffer.size() < 64 ? buffer.size() : 64;
				// Copying into a separate buffer leaves the caller's buffer unread; a 10-byte
				// buffer copies all 10 bytes.
				buffer.copyTo(prefix, 0, byteCount);
				for (int i = 0; i < 16; i++) {
					if (prefix.exhausted()) {
						break;//检查完毕
					}
					final int codePoint = prefix.readUtf8CodePoint();
					if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
						return false;
					}
				}
				return true;
			} catch (EOFException e) {
				// Thrown when the 64-byte cut splits a multi-byte character, which is then treated
				// as not plain text.
				return false;//没有更多的字节了
			}
		}
	}
}
