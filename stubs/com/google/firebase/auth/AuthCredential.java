// Stand-in for Firebase Auth's com.google.firebase.auth.AuthCredential (library not served): the
// provider credential handed to FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class AuthCredential {

    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
