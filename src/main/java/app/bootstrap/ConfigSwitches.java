package app.bootstrap;

/** The stats switches under the names the reporters use. */
public final class ConfigSwitches {
    public static final StatKey REPORT_SWITCH = StatKey.REPORT_SWITCH;
    public static final StatKey reporting = StatKey.REPORT_SWITCH;
}
