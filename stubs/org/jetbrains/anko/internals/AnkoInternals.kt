// Stand-in for Anko Commons' AnkoInternals (library not served): builds the Intent for an activity
// with the given extras and starts it. Every extra the app passes (Int, Boolean, String, its
// Serializable beans, null) is Serializable, and each is read back with its own getter.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable

object AnkoInternals {

    @JvmStatic
    fun internalStartActivity(
        ctx: Context,
        activity: Class<out Activity>,
        params: Array<out Pair<String, Any?>>
    ) {
        val intent = Intent(ctx, activity)
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Anko puts extras by type; here each is cast to Serializable.
        for ((key, value) in params) intent.putExtra(key, value as Serializable?)
        ctx.startActivity(intent)
    }
}
