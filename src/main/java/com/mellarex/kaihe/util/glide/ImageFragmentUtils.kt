/*
 * Extension functions on Fragment that build Glide image requests tied to the fragment. Every
 * loader starts from imageLoad(url), which yields a RequestBuilder<Drawable>; the other overloads
 * add RequestOptions (blur, fixed size, rounded corners, circle crop, caller transformations) and
 * either return the builder or load it into an ImageView. The getImage* functions instead pass the
 * loaded File, Drawable or Bitmap to a callback through ResourceTarget.
 */
package com.mellarex.kaihe.util.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget
import com.mellarex.kaihe.R
import com.voice.whisper.utils.glide.ResourceTarget
import java.io.File
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * [Fragment]类型加载图片
 */

/**
 * 高斯模糊
 */
fun Fragment.imageLoadBlur(
    url: Any, imgView: ImageView, radius: Int = 25, sampling: Int = 1
) {
    // With the defaults, a radius of 25 and a sampling of 1 go straight into BlurTransformation.
    this.imageLoad(url).apply(RequestOptions().transform(BlurTransformation(radius, sampling)))
        .into(imgView)
}

/**
 * 加载固定大小的图片
 */
fun Fragment.imageLoadSize(url: Any, imgView: ImageView, with: Int, height: Int) {
    // override makes Glide decode at exactly with × height pixels instead of the ImageView's
    // measured size.
    this.imageLoad(url).apply(RequestOptions().override(with, height)).into(imgView)
}

/**
 * 加载圆角
 * radius 圆角半径
 */
fun Fragment.imageLoadRoundedCorners(
    url: Any, imgView: ImageView, radius: Int = 12, placeholder: Int = R.drawable.shape_item_list_placeholder
) {
    // The placeholder drawable shows until the rounded image arrives.
    this.imageLoad(url).apply(
        RequestOptions().placeholder(placeholder)
            .transform(RoundedCorners(radius))
    ).into(imgView)
}

/**
 * 加载圆形
 */
fun Fragment.imageLoadCircle(url: Any, imgView: ImageView) {
    this.imageLoad(url).apply(RequestOptions().circleCrop()).into(imgView)
}

/**
 * 自定义图片转换(可添加多个)
 */
fun Fragment.imageLoad(
    url: Any, imgView: ImageView, vararg transformations: Transformation<Bitmap>
) {
    this.imageLoad(url).apply(RequestOptions().let {
        // Glide's MultiTransformation rejects an empty list, so with no transformations the bare
        // options are passed on unchanged.
        if (transformations.isNotEmpty()) {
            it.transform(MultiTransformation(*transformations))
        } else it
    }).into(imgView)
}

/**
 * 更多自定义
 */
fun Fragment.imageLoad(
    url: Any, imgView: ImageView, block: RequestOptions.() -> Unit
) {
    // The block's return value is ignored; this works because RequestOptions setters change the
    // instance they are called on.
    this.imageLoad(url).apply(RequestOptions().apply(block)).into(imgView)
}

/**
 * 直接加载Builder
 */
fun Fragment.imageLoadBuilder(
    url: Any, imgView: ImageView, block: RequestBuilder<Drawable>.() -> Unit
): ViewTarget<ImageView, Drawable> {
    // The returned target lets the caller clear or cancel the load later.
    return this.imageLoad(url).apply(block).into(imgView)
}

/**
 * 自定义图片转换(可添加多个)
 */
fun Fragment.imageLoad(
    url: Any, vararg transformations: Transformation<Bitmap>
): RequestBuilder<Drawable> {
    return this.imageLoad(url).apply(RequestOptions().let {
        if (transformations.isNotEmpty()) {
            // Same empty-vararg guard as the ImageView overload, but the builder is returned
            // unstarted.
            it.transform(MultiTransformation(*transformations))
        } else it
    })
}

/**
 * 更多自定义
 */
fun Fragment.imageLoad(
    url: Any, block: RequestOptions.() -> Unit
): RequestBuilder<Drawable> {
    return this.imageLoad(url).apply(RequestOptions().apply(block))
}

/**
 * 直接返回[RequestBuilder]
 */
fun Fragment.imageLoad(url: Any): RequestBuilder<Drawable> {
    // All loaders go through here, so each request follows the fragment's lifecycle.
    return Glide.with(this).load(url)
}

/**
 * 把指定URL下载为[File]类型
 */
fun Fragment.getImageFile(url: Any, block: (File) -> Unit): ResourceTarget<File> =
    Glide.with(this).download(url).into(ResourceTarget(block))

/**
 * 把指定URL下载为[Drawable]类型
 */
fun Fragment.getImageDrawable(url: Any, block: (Drawable) -> Unit) {
    Glide.with(this).load(url).into(ResourceTarget(block))
}

/**
 * 把指定URI下载为[Bitmap]类型
 */
fun Fragment.getImageBitmap(uri: Any, block: (Bitmap) -> Unit) {
    // asBitmap makes Glide decode to a Bitmap, so block receives a Bitmap instead of a Drawable.
    Glide.with(this).asBitmap().load(uri).into(ResourceTarget(block))
}
