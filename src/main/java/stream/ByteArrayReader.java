package stream;

/** Reads big-endian values from the front of a byte array, keeping its place. */
public final class ByteArrayReader {
    public final byte[] data;
    public int position;

    public ByteArrayReader(byte[] data) {
        this.data = data;
    }

    public short readShort() {
        short value = (short) (((data[position] & 0xff) << 8) | (data[position + 1] & 0xff));
        position += 2;
        return value;
    }
}
