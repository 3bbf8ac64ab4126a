package com.mellarex.kaihe.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.mellarex.kaihe.R

/**
 * TextView whose text glows: it is drawn twice, first with the outer shadow (outerShadow*, a wide
 * halo) and then with the background shadow (bgShadow*, a tight shadow under the letters).
 * Either shadow is skipped while its radius is 0 or its colour is transparent.
 */
class ShineTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val bgShadow = Shadow()
    private val outerShadow = Shadow()

    /** Guards the repeated draws against the invalidate that setShadowLayer triggers. */
    private var drawing = false

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ShineTextView, defStyleAttr, 0)
        bgShadow.color = a.getColor(R.styleable.ShineTextView_bgShadowColor, Color.TRANSPARENT)
        bgShadow.dx = a.getDimension(R.styleable.ShineTextView_bgShadowDx, 0f)
        bgShadow.dy = a.getDimension(R.styleable.ShineTextView_bgShadowDy, 0f)
        bgShadow.radius = a.getDimension(R.styleable.ShineTextView_bgShadowRadius, 0f)
        outerShadow.color = a.getColor(R.styleable.ShineTextView_outerShadowColor, Color.TRANSPARENT)
        outerShadow.dx = a.getDimension(R.styleable.ShineTextView_outerShadowDx, 0f)
        outerShadow.dy = a.getDimension(R.styleable.ShineTextView_outerShadowDy, 0f)
        outerShadow.radius = a.getDimension(R.styleable.ShineTextView_outerShadowRadius, 0f)
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        if (drawing || (!outerShadow.visible && !bgShadow.visible)) {
            super.onDraw(canvas)
            return
        }
        drawing = true
        for (shadow in arrayOf(outerShadow, bgShadow)) {
            if (!shadow.visible) continue
            paint.setShadowLayer(shadow.radius, shadow.dx, shadow.dy, shadow.color)
            super.onDraw(canvas)
        }
        paint.clearShadowLayer()
        drawing = false
    }

    private class Shadow {
        var color = Color.TRANSPARENT
        var dx = 0f
        var dy = 0f
        var radius = 0f
        val visible get() = radius > 0f && Color.alpha(color) != 0
    }
}
