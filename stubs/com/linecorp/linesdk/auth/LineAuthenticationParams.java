// Stand-in for LINE SDK's com.linecorp.linesdk.auth.LineAuthenticationParams (library not served): the
// scopes asked for at login.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineAuthenticationParams {

    private final List<Scope> scopes;

    private LineAuthenticationParams(Builder builder) {
        this.scopes = Collections.unmodifiableList(new ArrayList<Scope>(builder.scopes));
    }

    List<Scope> getScopes() {
        return scopes;
    }

    public static class Builder {

        private List<Scope> scopes = Collections.emptyList();

        public Builder() {
        }

        public Builder scopes(List<Scope> scopes) {
            this.scopes = scopes == null ? Collections.<Scope>emptyList() : scopes;
            return this;
        }

        public LineAuthenticationParams build() {
            return new LineAuthenticationParams(this);
        }
    }
}
