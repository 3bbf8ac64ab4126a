// Stand-in for FlycoTabLayout's CommonTabLayout (library not served): a horizontal strip of
// equal-width TextView tabs with an underline under the selected one. A tap selects the tab and
// calls the OnTabSelectListener; currentTab reads/moves the selection without calling it.
package com.flyco.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener

open class CommonTabLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var listener: OnTabSelectListener? = null
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val indicatorRect = RectF()

    protected var tabSelectedColor: Int = Color.parseColor("#222222")
    protected var tabUnselectedColor: Int = Color.parseColor("#888888")
    protected var tabIndicatorColor: Int = Color.parseColor("#E8403B")

    /** Index of the selected tab; setting it (clamped to the tabs present) restyles the strip. */
    var currentTab: Int = 0
        set(value) {
            field = if (childCount == 0) 0 else value.coerceIn(0, childCount - 1)
            updateTabs()
        }

    init {
        orientation = HORIZONTAL
        setWillNotDraw(false)
    }

    fun setTabData(tabEntitys: ArrayList<CustomTabEntity>) {
        buildTabs(tabEntitys.map { it.getTabTitle() })
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        this.listener = listener
    }

    /** Replaces the tabs by one per title and keeps the selection in range. */
    protected fun buildTabs(titles: List<String>) {
        removeAllViews()
        titles.forEachIndexed { index, title ->
            val tab = TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setSingleLine()
                val pad = dp(8f).toInt()
                setPadding(pad, pad, pad, pad)
                setOnClickListener { onTabClicked(index) }
            }
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        currentTab = currentTab
    }

    /** A tap on tab [index]: reselect or select it, then tell the listener. */
    protected open fun onTabClicked(index: Int) {
        if (index == currentTab) {
            listener?.onTabReselect(index)
        } else {
            currentTab = index
            listener?.onTabSelect(index)
        }
    }

    protected fun updateTabs() {
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).setTextColor(if (i == currentTab) tabSelectedColor else tabUnselectedColor)
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val tab = getChildAt(currentTab) ?: return
        val width = dp(16f)
        val height = dp(2.5f)
        val centre = (tab.left + tab.right) / 2f
        indicatorRect.set(centre - width / 2, this.height - height - dp(2f), centre + width / 2, this.height - dp(2f))
        indicatorPaint.color = tabIndicatorColor
        canvas.drawRoundRect(indicatorRect, height / 2, height / 2, indicatorPaint)
    }

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}
