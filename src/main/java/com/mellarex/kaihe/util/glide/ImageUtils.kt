/*
 * Wraps Glide so a Context can load images into an ImageView or hand the result to a callback. The
 * blur, size, rounded-corner and circle helpers all feed the two ImageView overloads of imageLoad.
 * Those overloads start from the one-argument imageLoad, set a default placeholder, apply the
 * options and call into. multiTransform skips empty transformation lists, and getImageBounds reads
 * image dimensions without Glide.
 */
package com.mellarex.kaihe.util.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget
import com.mellarex.kaihe.R
import com.voice.whisper.utils.glide.ResourceTarget
import java.io.File
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * radius and sampling go straight to BlurTransformation, which the vararg overload wraps in a
 * MultiTransformation.
 */
fun Context.imageLoadBlur(url: Any, imgView: ImageView, radius: Int = 25, sampling: Int = 1) {
    imageLoad(url, imgView, BlurTransformation(radius, sampling))
}

fun Context.imageLoadSize(url: Any, imgView: ImageView, with: Int, height: Int) {
    imageLoad(url, imgView) {
        it.override(with, height)
    }
}

/**
 * The placeholder is set on the options, which are applied after the builder's default
 * placeholder, so Glide's option merging lets it take the default's place.
 */
fun Context.imageLoadRoundedCorners(url: Any, imgView: ImageView, radius:Int = 12, placeholder:Int = R.drawable.shape_item_list_placeholder) {
    imageLoad(url, imgView) {
        it.placeholder(placeholder)
            .transform(RoundedCorners(radius))
    }
}

fun Context.imageLoadCircle(url: Any, imgView: ImageView) {
    imageLoad(url, imgView) {
        it.circleCrop()
    }
}

/**
 * With no transformations, multiTransform leaves the options empty, so only the placeholder takes
 * effect.
 */
fun Context.imageLoad(url: Any, imgView: ImageView, vararg transformations: Transformation<Bitmap>) {
    imageLoad(url)
        .placeholder(R.drawable.img_shopcar_kong)
        .apply(RequestOptions().multiTransform(*transformations))
        .into(imgView)
}

fun Context.imageLoad(url: Any, imgView: ImageView, block: (RequestOptions) -> Unit) {
    imageLoad(url)
        .placeholder(R.drawable.img_shopcar_kong)
        .apply(RequestOptions().apply { block(this) })
        .into(imgView)
}

/**
 * Sets no default placeholder, and block edits the builder itself before into. The returned target
 * lets the caller manage the request.
 */
fun Context.imageLoadBuilder(url: Any, imgView: ImageView, block: (RequestBuilder<Drawable>) -> Unit): ViewTarget<ImageView, Drawable> =
    imageLoad(url)
        .apply { block(this) }
        .into(imgView)

fun Context.imageLoad(url: Any, vararg transformations: Transformation<Bitmap>): RequestBuilder<Drawable> =
    Glide.with(this)
        .load(url)
        .apply(RequestOptions().multiTransform(*transformations))

fun Context.imageLoad(url: Any, block: (RequestOptions) -> Unit): RequestBuilder<Drawable> =
    Glide.with(this)
        .load(url)
        .apply(RequestOptions().apply { block(this) })

fun Context.imageLoad(url: Any): RequestBuilder<Drawable> =
    Glide.with(this)
        .load(url)

/**
 * download fetches the source file rather than a decoded image, and block is handed to
 * ResourceTarget.
 */
fun Context.getImageFile(url: Any, block: (File) -> Unit): ResourceTarget<File> =
    Glide.with(this)
        .download(url)
        .into(ResourceTarget(block))

fun Context.getImageDrawable(url: Any, block: (Drawable) -> Unit){
    Glide.with(this)
        .load(url)
        .into(ResourceTarget(block))
}

/**
 * asBitmap makes Glide deliver a Bitmap to the target instead of a Drawable.
 */
fun Context.getImageBitmap(uri: Any, block: (Bitmap) -> Unit){
    Glide.with(this)
        .asBitmap()
        .load(uri)
        .into(ResourceTarget(block))
}

/**
 * preload has no view target, so requestListener is the only way to learn of success or failure.
 */
fun Context.imagePreload(uri: Any,requestListener: RequestListener<Drawable>){
    Glide.with(this)
        .load(uri)
        .addListener(requestListener)
        .preload()
}

/**
 * The empty check is needed because Glide's MultiTransformation throws IllegalArgumentException
 * when given no transformations.
 */
fun RequestOptions.multiTransform(vararg transformations: Transformation<Bitmap>) = apply {
    if (transformations.isNotEmpty()) {
        transform(MultiTransformation(*transformations))
    }
}

/**
 * Gives Point(0, 0) if anything throws. If decoding fails without throwing, BitmapFactory leaves
 * outWidth and outHeight at -1.
 */
fun getImageBounds(path: String): Point {
    return try {
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.RGB_565
        options.inJustDecodeBounds = true // 只解码图片的尺寸
        BitmapFactory.decodeFile(path, options)
        Point(options.outWidth, options.outHeight)
    } catch (e: Throwable) {
        Point()
    }
}
