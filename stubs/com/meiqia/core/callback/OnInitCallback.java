// Stand-in for Meiqia's com.meiqia.core.callback.OnInitCallback (library not served): result of
// MQConfig.init.
package com.meiqia.core.callback;

public interface OnInitCallback {

    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
