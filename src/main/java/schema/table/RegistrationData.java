/*
 * Reads a RegistrationData FlatBuffers table in place from a ByteBuffer. init records the table's
 * position, and each getter looks up its vtable slot with __offset, reading the field at that
 * position or, when the slot is absent, returning null for strings and 0 for numbers. All fields
 * are strings except the shorts at slots 12, 16 and 18 and the long at slot 10.
 */
package schema.table;

import java.nio.ByteBuffer;

import com.google.flatbuffers.Table;

public final class RegistrationData extends Table {
	public String getDeviceValue() {
		// Vtable slots run 4, 6, 8 and so on, so slot 14 is field index 5, because (14 - 4) / 2 =
		// 5.
		int offset = __offset(14);
		return offset != 0 ? __string(offset + bb_pos) : null;
	}

	public String getStringField34() {
		// __string decodes a length-prefixed UTF-8 string from the buffer, making a new String on
		// each call.
		int offset = __offset(34);
		return offset != 0 ? __string(offset + bb_pos) : null;
	}

	public String getToken() {
		int offset = __offset(4);
		return offset != 0 ? __string(offset + bb_pos) : null;
	}

	/**
	 * init must run before any getter, because the getters read through the position and buffer it
	 * sets; calling init again points the same object at another table.
	 */
	public RegistrationData init(int position, ByteBuffer buffer) {
		__reset(position, buffer);
		return this;
	}

	public String getOaid() {
		int offset = __offset(6);
		return offset != 0 ? __string(offset + bb_pos) : null;
	}

	public String getStringField28() {
		int offset = __offset(28);
		return offset != 0 ? __string(offset + bb_pos) : null;
	}

	public String getStringField22() {
		int offset = __offset(22);
		return offset != 0 ? __string(offset + bb_pos) : null;
	}

	public String getStringField24() {
		int offset = __offset(24);
		return offset != 0 ? __string(offset + bb_pos) : null;
	}

	public short getVersion() {
		int offset = __offset(18);
		return offset != 0 ? bb.getShort(offset + bb_pos) : 0;
	}

	public String getStringField36() {
		int offset = __offset(36);
		return offset != 0 ? __string(offset + bb_pos) : null;
	}

	public String getStringField20() {
		int offset = __offset(20);
		return offset != 0 ? __string(offset + bb_pos) : null;
	}

	public String getStringField40() {
		int offset = __offset(40);
		return offset != 0 ? __string(offset + bb_pos) : null;
	}

	public short getStatus() {
		int offset = __offset(12);
		return offset != 0 ? bb.getShort(offset + bb_pos) : 0;
	}

	public String getStringField32() {
		int offset = __offset(32);
		return offset != 0 ? __string(offset + bb_pos) : null;
	}

	public String getDeviceKey() {
		int offset = __offset(8);
		return offset != 0 ? __string(offset + bb_pos) : null;
	}

	public long getTimestamp() {
		int offset = __offset(10);
		return offset != 0 ? bb.getLong(offset + bb_pos) : 0L;
	}

	public String getStringField38() {
		int offset = __offset(38);
		return offset != 0 ? __string(offset + bb_pos) : null;
	}

	public String getStringField26() {
		int offset = __offset(26);
		return offset != 0 ? __string(offset + bb_pos) : null;
	}

	public String getStringField30() {
		int offset = __offset(30);
		return offset != 0 ? __string(offset + bb_pos) : null;
	}

	public short getFlags() {
		int offset = __offset(16);
		return offset != 0 ? bb.getShort(offset + bb_pos) : 0;
	}
}
