// Stand-in for FiveAd's com.five_corp.ad.FiveAdConfig (library not served): the app id given to
// FiveAd.initialize.
package com.five_corp.ad;

public class FiveAdConfig {

    final String appId;

    public FiveAdConfig(String appId) {
        this.appId = appId;
    }
}
