// Stand-in for Android-SpinKit's FadingCircle (library not served): twelve dots on a circle whose
// brightness runs round it, redrawn about 60 times a second while started (Animatable, so
// ProgressBar starts and stops it).
package com.github.ybq.android.spinkit.style

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Animates by rescheduling itself: start() posts frame, which redraws and posts itself again every
 * FRAME_MS until stop() clears running, and draw() sets each dot's alpha from the time since
 * start. The paint stays white, unlike SpinKit, whose FadingCircle takes its colour from setColor.
 */
class FadingCircle : Drawable(), Animatable {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var running = false
    private var startTime = 0L
    private var drawableAlpha = 255

    private val frame = object : Runnable {
        override fun run() {
            if (!running) return
            invalidateSelf()
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS)
        }
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        if (b.isEmpty) return
        val size = min(b.width(), b.height()).toFloat()
        val dotRadius = size / 12f
        val ringRadius = size / 2f - dotRadius
        val cx = b.exactCenterX()
        val cy = b.exactCenterY()
        // Phase in [0, 1): which dot is brightest now; one turn per CYCLE_MS.
        val phase = if (running) ((SystemClock.uptimeMillis() - startTime) % CYCLE_MS) / CYCLE_MS.toFloat() else 0f
        val head = phase * DOTS
        for (i in 0 until DOTS) {
            // Dots behind the head fade out over one turn.
            var behind = head - i
            if (behind < 0) behind += DOTS
            val fade = 1f - behind / DOTS
            paint.alpha = (drawableAlpha * fade).toInt().coerceIn(0, 255)
            val angle = Math.toRadians((i * 360.0 / DOTS) - 90.0)
            canvas.drawCircle(
                cx + (ringRadius * cos(angle)).toFloat(),
                cy + (ringRadius * sin(angle)).toFloat(),
                dotRadius, paint
            )
        }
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

    override fun start() {
        if (running) return
        running = true
        startTime = SystemClock.uptimeMillis()
        scheduleSelf(frame, startTime + FRAME_MS)
    }

    override fun stop() {
        running = false
        unscheduleSelf(frame)
        invalidateSelf()
    }

    override fun isRunning(): Boolean = running

    private companion object {
        const val DOTS = 12
        const val CYCLE_MS = 1200L
        const val FRAME_MS = 16L
    }
}
