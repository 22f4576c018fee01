package app.auth.wechat.core;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

import app.strings.StringDecoders;

public class SystemDns implements Dns {

    static {
        StringDecoders.decodeString("");
    }

    public SystemDns() {

    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        try {
            return Dns.SYSTEM.lookup(hostname);
        } catch (Exception e) {
            throw new UnknownHostException(e.getMessage());
        }
    }
}
