package com.voice.whisper.utils.glide

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Glide target that hands the loaded resource (File, Drawable, Bitmap ...) to [block]. It holds no
 * view, so there is nothing to clear when the request is released.
 */
class ResourceTarget<T : Any>(private val block: (T) -> Unit) : CustomTarget<T>() {

    override fun onResourceReady(resource: T, transition: Transition<in T>?) {
        block(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
