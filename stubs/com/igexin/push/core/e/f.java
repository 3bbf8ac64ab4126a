// Stand-in for GeTui's internal com.igexin.push.core.e.f (library not served): only the static members
// that com.igexin.push.core.e.f$19 calls. Kept as a small in-memory store: a() gives the shared
// instance, access$2700() its value table, access$7000(String) the value to store for a string, and
// a(table, key, value) records it.
package com.igexin.push.core.e;

import java.util.HashMap;
import java.util.Map;

public class f {

    private static f instance;

    private final Map<Integer, String> values = new HashMap<Integer, String>();

    static synchronized f a() {
        if (instance == null) {
            instance = new f();
        }
        return instance;
    }

    static Map<Integer, String> access$2700() {
        return a().values;
    }

    static String access$7000(String data) {
        return data;
    }

    static void a(Map<Integer, String> table, int key, String value) {
        synchronized (f.class) {
            table.put(key, value);
        }
    }
}
