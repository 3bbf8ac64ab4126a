// Stand-in for GeTui's com.igexin.sdk.PushService (library not served): the app subclasses it as its
// push service; nothing binds to it since the push service itself is not rebuilt.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
