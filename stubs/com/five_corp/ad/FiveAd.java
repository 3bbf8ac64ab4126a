// Stand-in for FiveAd's com.five_corp.ad.FiveAd (library not served): ads are not rebuilt, so
// initialize() is ignored.
package com.five_corp.ad;

import android.content.Context;

public class FiveAd {

    public static void initialize(Context context, FiveAdConfig config) {
    }
}
