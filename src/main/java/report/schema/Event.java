/*
 * Writes one Event table into a FlatBufferBuilder in a single call. name, value, session,
 * sdkVersion, channel, company and vT are offsets of objects already written to the builder, so
 * those must be created first, while time, net, f and version are stored inline.
 */
package report.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * FlatBuffers table Event (flatc style): name, value, time, net, f, session, version,
 * sdkVersion, channel, company, vT.
 */
public final class Event extends Table {

    public static int createEvent(FlatBufferBuilder builder, int name, int value, long time, byte net, int f,
                                  int session, int version, int sdkVersion, int channel, int company, int vT) {
        // Fields go in by size, long first and byte last, to reduce padding; the slot number
        // passed to each add, not this order, fixes where a reader finds the field, and a value
        // equal to its default 0 is left out.
        builder.startTable(11);
        builder.addLong(2, time, 0L);
        builder.addOffset(10, vT, 0);
        builder.addOffset(9, company, 0);
        builder.addOffset(8, channel, 0);
        builder.addOffset(7, sdkVersion, 0);
        builder.addInt(6, version, 0);
        builder.addOffset(5, session, 0);
        builder.addInt(4, f, 0);
        builder.addOffset(1, value, 0);
        builder.addOffset(0, name, 0);
        builder.addByte(3, net, 0);
        return builder.endTable();
    }
}
