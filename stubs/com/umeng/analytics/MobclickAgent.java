// Stand-in for Umeng's com.umeng.analytics.MobclickAgent (library not served): analytics is not
// rebuilt, so page and process events are ignored.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onKillProcess(Context context) {
    }

    public static void onPageStart(String viewName) {
    }

    public static void onPageEnd(String viewName) {
    }
}
