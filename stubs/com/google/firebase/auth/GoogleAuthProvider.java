// Stand-in for Firebase Auth's com.google.firebase.auth.GoogleAuthProvider (library not served): turns
// a Google ID token and/or access token into an AuthCredential.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class GoogleAuthProvider {

    private static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(@Nullable String idToken, @Nullable String accessToken) {
        return new AuthCredential(PROVIDER_ID, idToken, accessToken);
    }
}
