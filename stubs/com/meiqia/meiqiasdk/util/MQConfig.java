// Stand-in for Meiqia's com.meiqia.meiqiasdk.util.MQConfig (library not served): the customer
// service backend is not rebuilt, so init reports that it is unavailable through onFailure.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.callback.OnInitCallback;

public class MQConfig {

    private static final int ERROR_SERVICE_UNAVAILABLE = -1;

    public static void init(Context context, String appKey, OnInitCallback onInitCallback) {
        if (onInitCallback != null) {
            onInitCallback.onFailure(ERROR_SERVICE_UNAVAILABLE,
                    "Meiqia customer service is not available in this build");
        }
    }
}
