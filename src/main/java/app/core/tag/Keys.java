package app.core.tag;

import app.carrier.StringDecoder;
import app.strings.StringDecoders;

public class Keys {

    public final static String decodedKey;

    static {
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        decodedKey = StringDecoder.decode(new byte[]{});
        StringDecoder.decode(new byte[]{});
        StringDecoder.decode(new byte[]{});
    }
}
