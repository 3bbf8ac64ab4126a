// Stand-in for LINE SDK's com.linecorp.linesdk.Scope (library not served): a permission scope asked
// for at login; only PROFILE is used.
package com.linecorp.linesdk;

public class Scope {

    public static final Scope PROFILE = new Scope();
}
