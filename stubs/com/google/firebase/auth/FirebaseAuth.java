// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseAuth (library not served): the sign-in
// service is not rebuilt. It signs nobody in by itself: it hands on the ID token its caller's credential
// carries (the current user's token is that one).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        final String token = credential.idToken;
        currentUser = new FirebaseUser() {
            @Override
            public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
                return Tasks.forResult(new GetTokenResult(token));
            }
        };
        return Tasks.forResult(new AuthResult() {});
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
