package app.report.tracker;

import app.bootstrap.VersionProvider;

/** The host's configuration class the stats side is started with ({@code AppInitializer.init}). */
public abstract class ReporterBase implements VersionProvider {

    public ReporterBase() {
    }
}
