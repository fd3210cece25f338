package com.lordenex.signer.utils;

import com.sun.jna.Platform;

public class OSUtils {

    private OSUtils() {
    }

    /**
     * @return the operating system's name, "Linux" on Linux
     */
    public static String getName() {
        return System.getProperty("os.name");
    }

    /**
     * @return the folder of native libraries for this operating system and architecture, e.g. linux-x86-64
     */
    public static String getPlatformDirectory() {
        // JNA supplies this value, so it names the folder JNA itself searches.
        return Platform.RESOURCE_PREFIX;
    }
}
