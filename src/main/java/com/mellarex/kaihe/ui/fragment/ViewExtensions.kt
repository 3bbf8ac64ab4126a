package com.mellarex.kaihe.ui.fragment

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.mellarex.kaihe.R

fun View.onClick(block: () -> Unit) {
    setOnClickListener { block() }
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Loads url (a link, uri, file or resource) into view, showing placeholder while loading and when
 * it fails.
 */
fun Context.loadImg(url: Any?, view: ImageView, placeholder: Int = R.drawable.img_shopcar_kong) {
    Glide.with(this)
        .load(url)
        .placeholder(placeholder)
        .error(placeholder)
        .into(view)
}

/**
 * Same as [Context.loadImg], with the request tied to the fragment's lifecycle.
 */
fun Fragment.loadImg(url: Any?, view: ImageView) {
    Glide.with(this)
        .load(url)
        .placeholder(R.drawable.img_shopcar_kong)
        .error(R.drawable.img_shopcar_kong)
        .into(view)
}
