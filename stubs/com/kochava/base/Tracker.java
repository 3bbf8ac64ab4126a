// Stand-in for Kochava's com.kochava.base.Tracker (library not served): attribution tracking is not
// rebuilt, so the configuration is ignored.
package com.kochava.base;

import android.content.Context;

public class Tracker {

    public static void configure(Configuration configuration) {
    }

    public static class Configuration {

        public Configuration(Context context) {
        }

        public Configuration setAppGuid(String appGuid) {
            return this;
        }
    }
}
