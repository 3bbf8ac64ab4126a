// Stand-in for Kochava's com.kochava.base.Tracker (library not served): attribution tracking is not
// rebuilt, so configure() only keeps the configuration.
package com.kochava.base;

import android.content.Context;

public class Tracker {

    private static Configuration configuration;

    public static synchronized void configure(Configuration configuration) {
        Tracker.configuration = configuration;
    }

    public static class Configuration {

        final Context context;
        String appGuid;

        public Configuration(Context context) {
            this.context = context;
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }
    }
}
