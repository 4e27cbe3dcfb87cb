// Stand-in for the Batch push SDK's entry point (the real SDK is not served): keeps the config it
// is given; nothing leaves the device.
package com.batch.android;

public class Batch {
    private static volatile Config config;

    private Batch() {
    }

    public static void setConfig(Config config) {
        Batch.config = config;
    }

    public static Config getConfig() {
        return config;
    }
}
