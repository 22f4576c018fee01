package app.net.log;

import java.io.EOFException;

import u131u131u131u131.uc6ud6_2;

import app.strings.StringDecoders;

import ue7ue7ue7ueeuc6ueeud6.ud6ueeue7.ueeud6ud6ue7uc6ud6uc6ue7.ud6ue7uc6uc6_2;

/**
 * 检查缓冲区开头的内容是否为可读文本
 */
public final class PlainTextCheck {
	public static final Checker instance = new Checker();

	/**
	 * 检查
	 */
	public static final class Checker {
		public final boolean isPlaintext(final uc6ud6_2 buffer) {
			ud6ue7uc6uc6_2.îÖÆîç(buffer, StringDecoders.decode(""));
			try {
				final uc6ud6_2 prefix = new uc6ud6_2();
				final long byteCount = buffer.size() < 64 ? buffer.size() : 64;
				buffer.ÆçÆî(prefix, 0, byteCount);
				for (int i = 0; i < 16; i++) {
					if (prefix.ÖîÆ()) {
						break;//检查完毕
					}
					final int codePoint = prefix.çı();
					if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
						return false;
					}
				}
				return true;
			} catch (EOFException e) {
				return false;//没有更多的字节了
			}
		}
	}
}
