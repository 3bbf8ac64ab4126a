// Stand-in for NewbieGuide's Controller (library not served): shows the pages of one guide in turn
// as an overlay on the activity's decor view. Each page dims the screen except its highlighted
// views, shows the page layout, and moves on when one of its listed ids is tapped; after the last
// page the overlay is removed. Shown labels are
// remembered in SharedPreferences so a guide appears once unless alwaysShow.
package com.app.hubert.guide.core

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.app.hubert.guide.model.GuidePage

class Controller internal constructor(
    private val activity: Activity,
    private val label: String,
    private val alwaysShow: Boolean,
    private val pages: List<GuidePage>
) {

    private var current: GuideLayout? = null

    /** Shows the first page once the decor view has laid out the highlighted views. */
    fun show() {
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // A shown label is stored as true, so a guide shows only once; NewbieGuide instead counts
        // shows against setShowCounts, which is one by default.
        if (!alwaysShow && prefs.getBoolean(label, false)) return
        activity.window.decorView.post {
            if (activity.isFinishing || current != null) return@post
            prefs.edit().putBoolean(label, true).apply()
            showPage(0)
        }
    }

    private fun showPage(i: Int) {
        current?.let { (it.parent as ViewGroup).removeView(it) }
        current = null
        if (i >= pages.size) return
        val layout = GuideLayout(activity, pages[i]) { showPage(i + 1) }
        (activity.window.decorView as ViewGroup).addView(
            layout,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        current = layout
    }

    @SuppressLint("ViewConstructor")
    private class GuideLayout(
        context: Context,
        private val page: GuidePage,
        private val next: () -> Unit
    ) : FrameLayout(context) {

        private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        private val rect = RectF()
        private val own = IntArray(2)
        private val loc = IntArray(2)

        init {
            setWillNotDraw(false)
            // Touches never reach the screen below the overlay.
            isClickable = true
            LayoutInflater.from(context).inflate(page.layoutResId, this, true)
            // Only these ids move to the next page; NewbieGuide also moves on at any tap when the
            // page is everywhere-cancelable, which is its default.
            page.clickToDismissIds.forEach { id -> findViewById<android.view.View>(id).setOnClickListener { next() } }
        }

        override fun onDraw(canvas: Canvas) {
            val save = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
            canvas.drawColor(BACKGROUND)
            getLocationInWindow(own)
            page.highLights.forEach { h ->
                val v = h.view
                if (!v.isShown) return@forEach
                v.getLocationInWindow(loc)
                val left = (loc[0] - own[0] - h.padding).toFloat()
                val top = (loc[1] - own[1] - h.padding).toFloat()
                rect.set(left, top, left + v.width + 2 * h.padding, top + v.height + 2 * h.padding)
                canvas.drawRoundRect(rect, h.round.toFloat(), h.round.toFloat(), clearPaint)
            }
            canvas.restoreToCount(save)
        }
    }

    private companion object {
        const val PREFS = "NewbieGuide"
        const val BACKGROUND = -0x4d000000 // black at 70 %
    }
}
