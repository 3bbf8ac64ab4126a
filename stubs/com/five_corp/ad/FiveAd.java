// Stand-in for FiveAd's com.five_corp.ad.FiveAd (library not served): ads are not rebuilt, so
// initialize() only keeps the configuration.
package com.five_corp.ad;

import android.content.Context;

public class FiveAd {

    private static FiveAdConfig config;

    public static synchronized void initialize(Context context, FiveAdConfig config) {
        FiveAd.config = config;
    }
}
