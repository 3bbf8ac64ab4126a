// Stand-in for LINE SDK's com.linecorp.linesdk.auth.LineAuthenticationParams (library not served): the
// scopes asked for at login, which only the LINE login screen (not rebuilt) reads.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.Scope;

import java.util.List;

public class LineAuthenticationParams {

    public static class Builder {

        /**
         * The scopes are dropped here, so the built params carry none, while the LINE SDK builder
         * keeps them in the params.
         */
        public Builder scopes(List<Scope> scopes) {
            return this;
        }

        public LineAuthenticationParams build() {
            return new LineAuthenticationParams();
        }
    }
}
