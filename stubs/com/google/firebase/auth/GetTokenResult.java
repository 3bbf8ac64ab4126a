// Stand-in for Firebase Auth's com.google.firebase.auth.GetTokenResult (library not served): the
// result of FirebaseUser.getIdToken.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class GetTokenResult {

    private final String token;

    public GetTokenResult(@Nullable String token) {
        this.token = token;
    }

    @Nullable
    public String getToken() {
        return token;
    }
}
