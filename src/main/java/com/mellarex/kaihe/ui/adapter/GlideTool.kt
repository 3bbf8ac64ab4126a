/*
 * Wraps one Glide request per call. The four-argument form reuses the placeholder as the error
 * image and delegates to the five-argument form, which does the load.
 */
package com.mellarex.kaihe.ui.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Image loading for the list rows.
 */
object GlideTool {

    /**
     * Shows placeholder while loading and when the load fails.
     */
    fun SetImage(context: Context, url: String?, view: ImageView, placeholder: Int) {
        SetImage(context, url, view, placeholder, placeholder)
    }

    /**
     * Shows placeholder while loading and error when the load fails.
     */
    fun SetImage(context: Context, url: String?, view: ImageView, placeholder: Int, error: Int) {
        // Glide.with(context) ties the request to that context's lifecycle. into(view) cancels any
        // earlier request on the same view, so a recycled row never shows a late image from its
        // previous item.
        Glide.with(context)
            .load(url)
            .placeholder(placeholder)
            .error(error)
            .into(view)
    }
}
