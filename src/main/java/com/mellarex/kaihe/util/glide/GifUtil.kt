package com.mellarex.kaihe.util.glide

import com.bumptech.glide.Glide
import com.voice.whisper.utils.glide.ResourceTarget
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

object GifUtil {

    /**
     * Downloads the GIF at url into Glide's cache (tied to the view's screen) and plays it in view
     * from that file.
     */
    fun loadImage(view: GifImageView, url: String) {
        Glide.with(view)
            .download(url)
            .into(ResourceTarget { file -> view.setImageDrawable(GifDrawable(file)) })
    }
}
