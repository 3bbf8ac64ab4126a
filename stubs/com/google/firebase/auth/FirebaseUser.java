// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseUser (library not served): a signed-in
// user, able to fetch its ID token.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public abstract class FirebaseUser {

    public abstract Task<GetTokenResult> getIdToken(boolean forceRefresh);
}
