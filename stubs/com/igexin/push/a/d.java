// Stand-in for GeTui's internal task base com.igexin.push.a.d (library not served): what
// com.igexin.push.core.e.f$19 extends. a_() is the task body, a no-op here for subclasses to override.
package com.igexin.push.a;

public class d {

    public void a_() throws Exception {
    }
}
