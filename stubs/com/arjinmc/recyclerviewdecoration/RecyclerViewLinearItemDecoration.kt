// Stand-in for RecyclerViewDecoration's RecyclerViewLinearItemDecoration (library not served):
// a coloured divider line of the given thickness after each item of a LinearLayoutManager list
// (below for vertical lists, to the right for horizontal ones); after the last item only when
// lastLineVisible.
package com.arjinmc.recyclerviewdecoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewLinearItemDecoration private constructor(
    color: Int,
    private val thickness: Int,
    private val lastLineVisible: Boolean
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        this.color = color
        style = Paint.Style.FILL
    }

    private fun isVertical(parent: RecyclerView): Boolean =
        (parent.layoutManager as? LinearLayoutManager)?.orientation != RecyclerView.HORIZONTAL

    private fun hasLine(view: View, parent: RecyclerView, itemCount: Int): Boolean {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return false
        return lastLineVisible || position < itemCount - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, 0)
        if (!hasLine(view, parent, state.itemCount)) return
        if (isVertical(parent)) outRect.bottom = thickness else outRect.right = thickness
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val vertical = isVertical(parent)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasLine(child, parent, state.itemCount)) continue
            val lp = child.layoutParams as RecyclerView.LayoutParams
            if (vertical) {
                val top = child.bottom + lp.bottomMargin + child.translationY
                c.drawRect(
                    parent.paddingLeft.toFloat(), top,
                    (parent.width - parent.paddingRight).toFloat(), top + thickness, paint
                )
            } else {
                val left = child.right + lp.rightMargin + child.translationX
                c.drawRect(
                    left, parent.paddingTop.toFloat(),
                    left + thickness, (parent.height - parent.paddingBottom).toFloat(), paint
                )
            }
        }
    }

    class Builder(private val context: Context) {
        private var color = Color.LTGRAY
        private var thickness = 1
        private var lastLineVisible = false

        fun color(color: Int): Builder {
            this.color = color
            return this
        }

        /** Line thickness in pixels. */
        fun thickness(thickness: Int): Builder {
            this.thickness = thickness
            return this
        }

        /** Whether a line is drawn after the last item too. */
        fun lastLineVisible(lastLineVisible: Boolean): Builder {
            this.lastLineVisible = lastLineVisible
            return this
        }

        fun create(): RecyclerViewLinearItemDecoration =
            RecyclerViewLinearItemDecoration(color, thickness, lastLineVisible)
    }
}
