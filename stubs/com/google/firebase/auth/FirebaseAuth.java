// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseAuth (library not served): the sign-in
// service is not rebuilt. It signs nobody in by itself: it hands on the ID token its caller's credential
// carries (the current user's token is that one), and fails when the credential has none.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    @Nullable
    private FirebaseUser currentUser;

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        final String token = credential.idToken;
        if (token == null || token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("the credential carries no ID token"));
        }
        currentUser = new FirebaseUser() {
            @Override
            public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
                return Tasks.forResult(new GetTokenResult(token));
            }
        };
        return Tasks.forResult(new AuthResult() {});
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
