/*
 * Reads the bundled res/build.info resource line by line, skipping lines that start with "#", and
 * collects the values of the version and timestamp keys into a BuildInfo. A missing file, any
 * exception while reading or parsing, or a missing key makes it return null.
 */
package com.valnetro.system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LittleSystem {
    /**
     * parses the internal res/build.info file
     *
     * @return the build info object representation of the build.info file
     */
    public static BuildInfo getBuildInfo() {
        FileHandle buildInfoFileHandle = Gdx.files.internal("res/build.info");
        assert buildInfoFileHandle.exists() : "build.info doesn't exist";
        if (!buildInfoFileHandle.exists()) {
            return null;
        }
        final BufferedReader reader = new BufferedReader(buildInfoFileHandle.reader());
        String[] parts;
        String version = null;
        Date timeStamp = null;
        try {
            while (reader.ready()) {
                final String line = reader.readLine();
                if (line.startsWith("#")) {
                    continue;
                }
                // Only the part after the first "=" is used, so a value that itself holds "=" is
                // cut short; a key line with no "=" makes parts[1] throw, which the catch below
                // turns into null.
                parts = line.split("=");
                assert parts.length == 2 : "bad build.info formatting \n " + line;
                if (parts[0].equals("version")) {
                    version = parts[1];
                } else if (parts[0].equals("timestamp")) {
                    // Expects day.month.year, then hours-minutes-seconds separated by dashes.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH-mm-ss");
                    timeStamp = sdf.parse(parts[1]);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            // Runs on both the normal and the exception path, so the reader is closed before
            // either return.
            StreamUtils.closeQuietly(reader);
        }
        // If a key repeats, its last line wins; both keys must appear.
        if (version != null && timeStamp != null) {
            return new BuildInfo(version, timeStamp);
        }
        assert false : "build.info file invalid";
        return null;
    }
}
