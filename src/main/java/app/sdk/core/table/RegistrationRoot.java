/*
 * parse positions the root at the little-endian offset stored at the buffer's current position,
 * and getTable follows the vtable entry for the first field to the nested RegistrationData table.
 */
package app.sdk.core.table;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import schema.table.RegistrationData;

/** The FlatBuffers root of the registration reply; its first field is the data table. */
public final class RegistrationRoot extends Table {

    public static RegistrationRoot parse(ByteBuffer buffer) {
        // Fewer than 4 bytes cannot hold the root offset, so null is returned.
        if (buffer == null || buffer.remaining() < 4) {
            return null;
        }
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        RegistrationRoot root = new RegistrationRoot();
        root.__reset(buffer.getInt(buffer.position()) + buffer.position(), buffer);
        return root;
    }

    public RegistrationData getTable() {
        int offset = __offset(4);
        // A zero vtable offset means the field is absent, so null is returned.
        return offset != 0 ? new RegistrationData().init(__indirect(offset + bb_pos), bb) : null;
    }
}
