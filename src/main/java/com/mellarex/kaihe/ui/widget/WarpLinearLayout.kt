package com.mellarex.kaihe.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.mellarex.kaihe.R
import kotlin.math.max

/**
 * Lays its children out left to right and starts a new row when the next child does not fit
 * (the search history tags).
 *
 * Attributes (styleable WarpLinearLayout, defaults in style WarpLinearLayoutDefault):
 * grivate - where each row sits: 0 left, 1 right, 2 center;
 * horizontal_Space / vertical_Space - gap between children of a row / between rows;
 * isFull - every row but the last spreads its spare width over its children.
 */
class WarpLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private var gravity = LEFT
    private var horizontalSpace = 0
    private var verticalSpace = 0
    private var isFull = false

    /** Children of each row, rebuilt on every measure. */
    private val rows = ArrayList<ArrayList<View>>()

    init {
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.WarpLinearLayout, defStyleAttr, R.style.WarpLinearLayoutDefault
        )
        gravity = a.getInt(R.styleable.WarpLinearLayout_grivate, LEFT)
        horizontalSpace = a.getDimensionPixelSize(R.styleable.WarpLinearLayout_horizontal_Space, 0)
        verticalSpace = a.getDimensionPixelSize(R.styleable.WarpLinearLayout_vertical_Space, 0)
        isFull = a.getBoolean(R.styleable.WarpLinearLayout_isFull, false)
        a.recycle()
    }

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
            val needed = if (row.isEmpty()) w else lineWidth + horizontalSpace + w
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
            if (index > 0) height += verticalSpace
        }
        val width = if (widthMode == MeasureSpec.EXACTLY) widthSize
        else widest + paddingLeft + paddingRight
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val available = width - paddingLeft - paddingRight
        var top = paddingTop
        rows.forEachIndexed { index, line ->
            val used = line.sumOf { childWidth(it) } + horizontalSpace * (line.size - 1)
            val spare = max(0, available - used)
            // A full row shares its spare width equally between its gaps.
            val stretch = isFull && index < rows.size - 1 && line.size > 1
            val gap = if (stretch) horizontalSpace + spare / (line.size - 1) else horizontalSpace
            var left = paddingLeft + when {
                stretch -> 0
                gravity == RIGHT -> spare
                gravity == CENTER -> spare / 2
                else -> 0
            }
            val lineHeight = line.maxOf { childHeight(it) }
            for (child in line) {
                val lp = child.layoutParams as MarginLayoutParams
                val cl = left + lp.leftMargin
                val ct = top + lp.topMargin
                child.layout(cl, ct, cl + child.measuredWidth, ct + child.measuredHeight)
                left += childWidth(child) + gap
            }
            top += lineHeight + verticalSpace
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

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams =
        if (p is MarginLayoutParams) MarginLayoutParams(p) else MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams

    companion object {
        private const val LEFT = 0
        private const val RIGHT = 1
        private const val CENTER = 2
    }
}
