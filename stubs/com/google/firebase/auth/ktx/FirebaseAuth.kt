// Stand-in for Firebase Auth KTX's `Firebase.auth` (library not served): the shared FirebaseAuth.
package com.google.firebase.auth.ktx

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()
