// Stand-in for SVGAPlayer's SVGAParser (library not served): loads an animation file from the app
// assets. The SVGA format is not decoded. The result is delivered on the main thread, after the
// current call returns (onError if the asset is missing or unreadable).
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.IOException

class SVGAParser(private val context: Context) {

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)

        fun onError()
    }

    fun decodeFromAssets(name: String, callback: ParseCompletion?) {
        val found = try {
            context.assets.open(name).close()
            true
        } catch (e: IOException) {
            false
        }
        Handler(Looper.getMainLooper()).post {
            if (found) callback?.onComplete(SVGAVideoEntity()) else callback?.onError()
        }
    }
}
