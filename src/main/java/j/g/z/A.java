package j.g.z;

/**
 * One analytics event: name, time, network type, value, version code and name, channel and maker.
 */
public class A {
    public int en;
    public long et;
    public int nt;
    public String ev;
    public int vc;
    public String vn;
    public String ci;
    public String mn;

    public int getEN() { return en; }

    public long getET() { return et; }

    public int getNT() { return nt; }

    public String getEV() { return ev; }

    public int getVC() { return vc; }

    public String getVN() { return vn; }

    public String getCI() { return ci; }

    public String getMN() { return mn; }
}
