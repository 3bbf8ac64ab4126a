// Stand-in for SVGAPlayer's SVGAParser (library not served): loads an animation file from the app
// assets. The SVGA format is not decoded; the entity carries the asset name and bytes. The result
// is delivered on the main thread, after the current call returns (onError if the asset is
// missing or unreadable).
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.IOException

class SVGAParser(context: Context) {

    private val appContext = context.applicationContext ?: context
    private val mainHandler = Handler(Looper.getMainLooper())

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)

        fun onError()
    }

    fun decodeFromAssets(name: String, callback: ParseCompletion?) {
        val entity = try {
            appContext.assets.open(name).use { SVGAVideoEntity(name, it.readBytes()) }
        } catch (e: IOException) {
            null
        }
        mainHandler.post {
            if (entity != null) callback?.onComplete(entity) else callback?.onError()
        }
    }
}
