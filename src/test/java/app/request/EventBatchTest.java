/*
 * Checks that EventBatchRequest writes a list of events as one FlatBuffers batch, and that
 * HeaderInjector adds the device id among its request headers. The first test builds a batch of
 * two events. It then walks the written bytes by hand with Reader: from the root offset to the
 * batch table, into its vector of event tables, and down to the second event's fields.
 */
package app.request;

import static org.junit.Assert.assertEquals;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.HeaderInjector;
import app.device2.AppContext;
import app.net.TestBackend;
import j.g.z.A;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class EventBatchTest {
    /** Reads fields of a FlatBuffers table by slot. */
    static final class Reader extends Table {
        /**
         * Points the reader at the table that starts at absolute position pos in buffer, so the
         * slot readers below resolve against it.
         */
        Reader at(int pos, ByteBuffer buffer) {
            __reset(pos, buffer);
            return this;
        }

        int length(int slot) {
            // A vtable entry for slot n sits at 4 + 2n, after the vtable's two size shorts; slot 0
            // is at 4 and slot 2 at 8.
            return __vector_len(__offset(4 + 2 * slot));
        }

        int item(int slot, int i) {
            // Each vector element is a 4-byte offset, so element i is read at the vector start
            // plus i * 4 and resolved to the table it points at.
            return __indirect(__vector(__offset(4 + 2 * slot)) + i * 4);
        }

        String text(int slot) {
            // __string expects the absolute position of the offset field, hence the added bb_pos.
            return __string(__offset(4 + 2 * slot) + bb_pos);
        }

        long number(int slot) {
            // The long is stored inline in the table, so it is read directly at the field's
            // absolute position.
            return bb.getLong(__offset(4 + 2 * slot) + bb_pos);
        }
    }

    /**
     * Fills an A with the three given values and fixed strings for the remaining three fields.
     */
    static A event(int name, String value, long time) {
        A a = new A();
        a.en = name;
        a.ev = value;
        a.et = time;
        a.vn = "1.0";
        a.ci = "store";
        a.mn = "maker";
        return a;
    }

    @Test
    public void eventsAreWrittenAsOneBatch() {
        FlatBufferBuilder writer = new FlatBufferBuilder();
        new EventBatchRequest("s1", Arrays.asList(event(7, "walk", 100L), event(8, "run", 200L))).build(writer);
        ByteBuffer bb = writer.dataBuffer();
        // The buffer begins with the root table's offset, relative to the buffer's position;
        // adding the position gives the absolute table start.
        Reader batch = new Reader().at(bb.getInt(bb.position()) + bb.position(), bb);
        assertEquals(2, batch.length(0));
        Reader second = new Reader().at(batch.item(0, 1), bb);
        // The event name 8 comes back as the text "8" in slot 0, with the value in slot 1 and the
        // time in slot 2.
        assertEquals("8", second.text(0));
        assertEquals("run", second.text(1));
        assertEquals(200L, second.number(2));
    }

    @Test
    public void headerInjectorAddsTheIds() {
        // The context is attached first, because the asserted header value is read back through
        // AppContext.getDeviceId.
        AppContext.attach(RuntimeEnvironment.getApplication());
        TestBackend.useServer("");
        Request.Builder builder = new Request.Builder().url("http://localhost/");
        HeaderInjector.addHeaders(RuntimeEnvironment.getApplication(), builder);
        Request request = builder.build();
        assertEquals(AppContext.getDeviceId(), request.header("X-Device-Id"));
        // Besides the device id, the injector adds exactly two more headers.
        assertEquals(3, request.headers().size());
    }
}
