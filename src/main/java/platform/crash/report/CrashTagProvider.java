package platform.crash.report;

/**
 * Supplies the tag native crash records are filed under.
 */
public interface CrashTagProvider {
    String getTag();
}
