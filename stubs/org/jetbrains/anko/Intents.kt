// Stand-in for Anko Commons' Context.startActivity (library not served): starts activity T with the
// given extras (see AnkoInternals.internalStartActivity).
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)
