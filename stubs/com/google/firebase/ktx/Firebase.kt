// Stand-in for Firebase's com.google.firebase.ktx.Firebase (library not served): the receiver of the
// Kotlin extensions such as Firebase.auth.
package com.google.firebase.ktx

object Firebase
