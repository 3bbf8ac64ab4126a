// Stand-in for Singular's com.singular.sdk.SingularConfig (library not served): the keys and the
// session timeout given to Singular.init, which ignores them.
package com.singular.sdk;

public class SingularConfig {

    public SingularConfig(String apiKey, String secret) {
    }

    public SingularConfig withSessionTimeoutInSec(long timeout) {
        return this;
    }
}
