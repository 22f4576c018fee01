package org.bun.mittmdid.help;

/**
 * Stand-in for the MSA OAID helper (org.bun.miitmdid), which no registry serves.
 * The vendor OAID service is not on this device: no OAID is available.
 */
public final class MiitHelper {
    public static String getOAID() {
        return "";
    }
}
