// Stand-in for Firebase Auth's com.google.firebase.auth.AuthResult (library not served): the result
// type of a sign-in Task; only the type is used.
package com.google.firebase.auth;

public interface AuthResult {
}
