/*
 * Serializes a list of events into a finished FlatBuffer EventBatch, keeping each Event table's
 * offset in list order for the batch's vector. The session id is only returned by getSessionId and
 * is not written into the buffer.
 */
package app.request;

import j.g.z.A;

import com.google.flatbuffers.FlatBufferBuilder;

import java.util.List;

public class EventBatchRequest extends FlatBufferRequest {

  public List<A> events;
  public String sessionId;

  public EventBatchRequest(final String sessionId, final List<A> events) {
    this.events=events;
    this.sessionId=sessionId;
  }
  @Override
  public void build(final FlatBufferBuilder writer) {
    // With no list nothing is added and finish is never called.
    if (events==null) {
      return;
    }
    final int eventsSize=events.size();
    final int[] eventOffsets=new int[eventsSize];
    for (int i=0;i<eventsSize;i++) {
      final A eo=events.get(i);
      final int en=eo.getEN();
      final long t=eo.getET();
      // The cast keeps only the low 8 bits, so 300 becomes 44.
      final byte n=(byte)eo.getNT();
      final int eventValue=writer.createString(eo.getEV());

      // The event number is written as decimal text, so 1001 becomes "1001".
      final int eventName=writer.createString(String.valueOf(en));

      final int f=0;
      final int session=writer.createString("");
      final int version=eo.getVC();
      final int sdkVersion=writer.createString(eo.getVN());
      final int channel=writer.createString(eo.getCI());
      final int maker=writer.createString(eo.getMN());
      final String v7=app.strings.StringDecoders.decodeString("Xw==");
      final int vT=writer.createString(v7);
      // Every string was created first because FlatBuffers needs child offsets ready before a
      // table is started.
      eventOffsets[i]=report.schema.Event.createEvent(writer,eventName,eventValue,t,n,f,session,
          version,sdkVersion,channel,maker,vT);
    }
    final int eventBatch=report.schema.EventBatch.createEventBatch(writer,
        report.schema.EventBatch.createEventsVector(writer,eventOffsets));
    writer.finish(eventBatch);
  }

  @Override
  public final String getSessionId() {
    return sessionId;
  }
}
