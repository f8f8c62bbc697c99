package com.valnetro.system;

import java.util.Date;

/**
 * the object representation of the build.info file
 */
public class BuildInfo {
    /**
     * the version number of the game
     */
    public final String version;

    /**
     * the build timestamp
     */
    public final Date buildTimestamp;

    /**
     * ctor
     *
     * @param version        the version number of the game
     * @param buildTimestamp the build timestamp
     */
    public BuildInfo(final String version, final Date buildTimestamp) {
        // Stored as given; LittleSystem.getBuildInfo only calls this when both values are
        // non-null.
        this.version = version;
        this.buildTimestamp = buildTimestamp;
    }
}
