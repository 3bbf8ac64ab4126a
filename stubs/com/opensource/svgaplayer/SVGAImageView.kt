// Stand-in for SVGAPlayer's SVGAImageView (library not served): an ImageView that "plays" the
// SVGADrawable set on it. startAnimation() runs a fixed-length ValueAnimator and reports onFinished
// at the end; detaching the view cancels it without onFinished.
package com.opensource.svgaplayer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView

open class SVGAImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    private var callback: SVGACallback? = null
    private var animator: ValueAnimator? = null

    fun setCallback(callback: SVGACallback?) {
        this.callback = callback
    }

    /** Plays once from the start, restarting any playback in progress. */
    fun startAnimation() {
        animator?.let {
            it.removeAllListeners()
            it.cancel()
        }
        val anim = ValueAnimator.ofFloat(0f, 1f).apply {
            // The length is fixed here, while SVGAPlayer takes it from the loaded animation's
            // frame count and frame rate, repeated for its loop count.
            duration = DURATION_MS
            interpolator = LinearInterpolator()
        }
        // Only onFinished is ever sent here, while SVGAPlayer also reports onStep for each frame
        // and onRepeat between loops.
        anim.addUpdateListener { (drawable as? SVGADrawable)?.progress = it.animatedFraction }
        anim.addListener(object : AnimatorListenerAdapter() {
            private var cancelled = false

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                (drawable as? SVGADrawable)?.progress = 0f
                if (animator === animation) animator = null
                if (!cancelled) callback?.onFinished()
            }
        })
        animator = anim
        anim.start()
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        animator = null
        super.onDetachedFromWindow()
    }

    private companion object {
        const val DURATION_MS = 1500L
    }
}
