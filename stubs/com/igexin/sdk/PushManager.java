// Stand-in for GeTui's com.igexin.sdk.PushManager (library not served): the push service is not
// rebuilt. initialize() remembers the application context and makes a local client id, kept in
// memory, that getClientid() returns (null before initialize, as callers expect).
package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private String clientId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext();
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public synchronized String getClientid(Context context) {
        return clientId;
    }
}
