// Stand-in for Firebase Auth's com.google.firebase.auth.GetTokenResult (library not served): the
// result of FirebaseUser.getIdToken.
package com.google.firebase.auth;

public class GetTokenResult {

    private final String token;

    public GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
