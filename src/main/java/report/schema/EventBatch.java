/*
 * Packs already-built Event tables into an EventBatch: createEventsVector writes their offsets as
 * a vector, and the offset it returns is the eventsOffset that createEventBatch stores in slot 0.
 */
package report.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/** FlatBuffers table EventBatch (flatc style): a vector of Event. */
public final class EventBatch extends Table {

    public static int createEventBatch(FlatBufferBuilder builder, int eventsOffset) {
        builder.startTable(1);
        builder.addOffset(0, eventsOffset, 0);
        return builder.endTable();
    }

    public static int createEventsVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        // The builder writes back to front, so elements are added last first, which leaves data[0]
        // at index 0 of the vector.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }
}
