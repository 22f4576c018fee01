package app.request;

import com.google.flatbuffers.FlatBufferBuilder;

/** A report request whose body is a FlatBuffer it builds itself. */
public abstract class FlatBufferRequest {

    public FlatBufferRequest() {
    }

    public abstract void build(FlatBufferBuilder writer);

    public abstract String getSessionId();
}
