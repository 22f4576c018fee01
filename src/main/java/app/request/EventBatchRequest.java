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
    if (events==null) {
      return;
    }
    final int eventsSize=events.size();
    final int[] eventOffsets=new int[eventsSize];
    for (int i=0;i<eventsSize;i++) {
      final A eo=events.get(i);
      final int en=eo.getEN();
      final long t=eo.getET();
      final byte n=(byte)eo.getNT();
      final String v1=eo.getEV();
      final int eventValue=writer.createString(v1);

      final String v2=String.valueOf(en);
      final int eventName=writer.createString(v2);
      final String v3="";

      final int f=0;
      final int session=writer.createString(v3);
      final int version=eo.getVC();
      final String v4=eo.getVN();
      final int sdkVersion=writer.createString(v4);
      final String v5=eo.getCI();
      final int channel=writer.createString(v5);
      final String v6=eo.getMN();
      final int COMPANY=writer.createString(v6);
      final String v7=app.strings.StringDecoders.decodeString("Xw==");
      final int vT=writer.createString(v7);
      eventOffsets[i]=report.schema.Event.createEvent(writer,eventName,eventValue,t,n,f,session,
          version,sdkVersion,channel,COMPANY,vT);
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
