// Stand-in for FiveAd's com.five_corp.ad.FiveAdConfig (library not served): the app id given to
// FiveAd.initialize.
package com.five_corp.ad;

public class FiveAdConfig {

    public FiveAdConfig(String appId) {
    }
}
