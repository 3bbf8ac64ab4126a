// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseAuth (library not served): the sign-in
// service is not rebuilt, so signInWithCredential returns a failed Task and there is never a current
// user.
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

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(
                new UnsupportedOperationException("Firebase sign-in is not available in this build"));
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        return null;
    }
}
