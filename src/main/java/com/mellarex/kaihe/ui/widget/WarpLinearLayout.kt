package com.mellarex.kaihe.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

/**
 * Lays its children out left to right, 8dp apart, and starts a new row 8dp lower when the next
 * child does not fit (the search history tags).
 */
class WarpLinearLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    private val space = (8 * resources.displayMetrics.density).toInt()

    /** Children of each row, rebuilt on every measure. */
    private val rows = ArrayList<ArrayList<View>>()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val maxLineWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else widthSize - paddingLeft - paddingRight

        rows.clear()
        var row = ArrayList<View>()
        var lineWidth = 0
        var widest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val w = childWidth(child)
            val needed = if (row.isEmpty()) w else lineWidth + space + w
            if (row.isNotEmpty() && needed > maxLineWidth) {
                rows.add(row)
                widest = max(widest, lineWidth)
                row = ArrayList()
                lineWidth = w
            } else {
                lineWidth = needed
            }
            row.add(child)
        }
        if (row.isNotEmpty()) {
            rows.add(row)
            widest = max(widest, lineWidth)
        }

        var height = paddingTop + paddingBottom
        rows.forEachIndexed { index, line ->
            height += line.maxOf { childHeight(it) }
            if (index > 0) height += space
        }
        val width = if (widthMode == MeasureSpec.EXACTLY) widthSize
        else widest + paddingLeft + paddingRight
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = paddingTop
        for (line in rows) {
            var left = paddingLeft
            for (child in line) {
                val lp = child.layoutParams as MarginLayoutParams
                val cl = left + lp.leftMargin
                val ct = top + lp.topMargin
                child.layout(cl, ct, cl + child.measuredWidth, ct + child.measuredHeight)
                left += childWidth(child) + space
            }
            top += line.maxOf { childHeight(it) } + space
        }
    }

    private fun childWidth(child: View): Int {
        val lp = child.layoutParams as MarginLayoutParams
        return child.measuredWidth + lp.leftMargin + lp.rightMargin
    }

    private fun childHeight(child: View): Int {
        val lp = child.layoutParams as MarginLayoutParams
        return child.measuredHeight + lp.topMargin + lp.bottomMargin
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams =
        MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams): LayoutParams =
        if (p is MarginLayoutParams) MarginLayoutParams(p) else MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams
}
