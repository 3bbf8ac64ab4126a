// Stand-in for Firebase Auth's com.google.firebase.auth.GoogleAuthProvider (library not served): turns
// a Google ID token into an AuthCredential (the app passes no access token).
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
