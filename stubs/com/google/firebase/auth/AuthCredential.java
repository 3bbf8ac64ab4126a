// Stand-in for Firebase Auth's com.google.firebase.auth.AuthCredential (library not served): the
// provider credential handed to FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class AuthCredential {

    private final String provider;
    final String idToken;
    private final String accessToken;

    AuthCredential(String provider, String idToken, String accessToken) {
        this.provider = provider;
        this.idToken = idToken;
        this.accessToken = accessToken;
    }
}
