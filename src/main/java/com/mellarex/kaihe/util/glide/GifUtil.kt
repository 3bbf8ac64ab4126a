package com.mellarex.kaihe.util.glide

import com.bumptech.glide.Glide
import com.voice.whisper.utils.glide.ResourceTarget
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView
import java.io.IOException

object GifUtil {

    /**
     * Downloads the GIF at url into Glide's cache (tied to the view's screen) and plays it in view
     * from that file. A file that is no GIF leaves the view as it was.
     */
    fun loadImage(view: GifImageView, url: String) {
        Glide.with(view)
            .download(url)
            .into(ResourceTarget { file ->
                try {
                    view.setImageDrawable(GifDrawable(file))
                } catch (e: IOException) {
                }
            })
    }
}
