// Stand-in for SVGAPlayer's SVGADrawable (library not served): the drawable SVGAImageView plays.
// As the SVGA frames are not decoded, it draws a simple effect in their place: a glowing ring that
// grows and fades as the playback progress goes from 0 to 1 (nothing when idle).
package com.opensource.svgaplayer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import kotlin.math.min

class SVGADrawable(videoItem: SVGAVideoEntity) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.rgb(255, 215, 90)
    }
    private var drawableAlpha = 255

    /** Playback progress in [0, 1]; outside (0, 1) nothing is drawn. Set by SVGAImageView. */
    internal var progress: Float = 0f
        set(value) {
            field = value
            invalidateSelf()
        }

    override fun draw(canvas: Canvas) {
        val p = progress
        if (p <= 0f || p >= 1f || bounds.isEmpty) return
        val maxRadius = min(bounds.width(), bounds.height()) / 2f
        paint.strokeWidth = maxRadius * 0.12f * (1f - p) + 1f
        paint.alpha = (drawableAlpha * (1f - p)).toInt().coerceIn(0, 255)
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), maxRadius * (0.2f + 0.75f * p), paint)
    }

    override fun setAlpha(alpha: Int) {
        drawableAlpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
