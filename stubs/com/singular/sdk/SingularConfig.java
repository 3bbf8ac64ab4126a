// Stand-in for Singular's com.singular.sdk.SingularConfig (library not served): holds the keys and the
// session timeout given to Singular.init.
package com.singular.sdk;

public class SingularConfig {

    final String apiKey;
    final String secret;
    long sessionTimeoutSec;

    public SingularConfig(String apiKey, String secret) {
        this.apiKey = apiKey;
        this.secret = secret;
    }

    public SingularConfig withSessionTimeoutInSec(long timeout) {
        this.sessionTimeoutSec = timeout;
        return this;
    }
}
