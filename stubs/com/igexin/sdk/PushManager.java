// Stand-in for GeTui's com.igexin.sdk.PushManager (library not served): the push service is not
// rebuilt. initialize() makes a local client id, kept in memory, that getClientid() returns (null before initialize, as callers expect).
package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private String clientId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public synchronized String getClientid(Context context) {
        return clientId;
    }
}
