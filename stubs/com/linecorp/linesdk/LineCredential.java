// Stand-in for LINE SDK's com.linecorp.linesdk.LineCredential (library not served): the credential of
// a successful login.
package com.linecorp.linesdk;

/**
 * Only the access token is kept here, while the LINE SDK credential also carries the granted
 * scopes.
 */
public class LineCredential {

    private final LineAccessToken accessToken;

    public LineCredential(LineAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public LineAccessToken getAccessToken() {
        return accessToken;
    }
}
