package schema.table;

import java.nio.ByteBuffer;

import lib.data.table.BaseTable;

public final class BufferTable extends BaseTable {
	public String getStringField14() {
		int offset = super.fieldOffset(14);
		return offset != 0 ? super.readString(offset + this.position) : null;
	}

	public String getStringField34() {
		int offset = super.fieldOffset(34);
		return offset != 0 ? super.readString(offset + this.position) : null;
	}

	public String getStringField4() {
		int offset = super.fieldOffset(4);
		return offset != 0 ? super.readString(offset + this.position) : null;
	}

	public BufferTable init(int position, ByteBuffer buffer) {
		this.position = position;
		this.buffer = buffer;
		return this;
	}

	public String getStringField6() {
		int offset = super.fieldOffset(6);
		return offset != 0 ? super.readString(offset + this.position) : null;
	}

	public String getStringField28() {
		int offset = super.fieldOffset(28);
		return offset != 0 ? super.readString(offset + this.position) : null;
	}

	public String getStringField22() {
		int offset = super.fieldOffset(22);
		return offset != 0 ? super.readString(offset + this.position) : null;
	}

	public String getStringField24() {
		int offset = super.fieldOffset(24);
		return offset != 0 ? super.readString(offset + this.position) : null;
	}

	public short getShortField18() {
		int offset = super.fieldOffset(18);
		return offset != 0 ? super.buffer.getShort(offset + this.position) : 0;
	}

	public String getStringField36() {
		int offset = super.fieldOffset(36);
		return offset != 0 ? super.readString(offset + this.position) : null;
	}

	public String getStringField20() {
		int offset = super.fieldOffset(20);
		return offset != 0 ? super.readString(offset + this.position) : null;
	}

	public String getStringField40() {
		int offset = super.fieldOffset(40);
		return offset != 0 ? super.readString(offset + this.position) : null;
	}

	public short getShortField12() {
		int offset = super.fieldOffset(12);
		return offset != 0 ? super.buffer.getShort(offset + this.position) : 0;
	}

	public String getStringField32() {
		int offset = super.fieldOffset(32);
		return offset != 0 ? super.readString(offset + this.position) : null;
	}

	public String getStringField8() {
		int offset = super.fieldOffset(8);
		return offset != 0 ? super.readString(offset + this.position) : null;
	}

	public long getLongField10() {
		int offset = super.fieldOffset(10);
		return offset != 0 ? super.buffer.getLong(offset + this.position) : 0L;
	}

	public String getStringField38() {
		int offset = super.fieldOffset(38);
		return offset != 0 ? super.readString(offset + this.position) : null;
	}

	public String getStringField26() {
		int offset = super.fieldOffset(26);
		return offset != 0 ? super.readString(offset + this.position) : null;
	}

	public String getStringField30() {
		int offset = super.fieldOffset(30);
		return offset != 0 ? super.readString(offset + this.position) : null;
	}

	public short getShortField16() {
		int offset = super.fieldOffset(16);
		return offset != 0 ? super.buffer.getShort(offset + this.position) : 0;
	}
}
