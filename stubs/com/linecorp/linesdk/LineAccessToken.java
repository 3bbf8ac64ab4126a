// Stand-in for LINE SDK's com.linecorp.linesdk.LineAccessToken (library not served): the access token
// string of a login result.
package com.linecorp.linesdk;

public class LineAccessToken {

    private final String tokenString;

    public LineAccessToken(String tokenString) {
        this.tokenString = tokenString;
    }

    public String getTokenString() {
        return tokenString;
    }
}
