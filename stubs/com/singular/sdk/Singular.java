// Stand-in for Singular's com.singular.sdk.Singular (library not served): analytics is not rebuilt,
// so init and the events and revenue reports are ignored.
package com.singular.sdk;

import android.content.Context;

public class Singular {

    public static void init(Context context, SingularConfig config) {
    }

    public static void event(String name) {
    }

    public static void customRevenue(String eventName, String currency, double amount) {
    }
}
