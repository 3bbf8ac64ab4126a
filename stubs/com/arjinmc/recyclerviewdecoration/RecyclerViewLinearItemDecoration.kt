// Stand-in for RecyclerViewDecoration's RecyclerViewLinearItemDecoration (library not served):
// a coloured divider line of the given thickness below each item of a vertical list but the last
// (the only caller turns lastLineVisible off).
package com.arjinmc.recyclerviewdecoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewLinearItemDecoration private constructor(
    color: Int,
    private val thickness: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    private fun hasLine(view: View, parent: RecyclerView, itemCount: Int): Boolean {
        val position = parent.getChildAdapterPosition(view)
        return position != RecyclerView.NO_POSITION && position < itemCount - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasLine(view, parent, state.itemCount)) thickness else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasLine(child, parent, state.itemCount)) continue
            val lp = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + lp.bottomMargin + child.translationY
            c.drawRect(
                parent.paddingLeft.toFloat(), top,
                (parent.width - parent.paddingRight).toFloat(), top + thickness, paint
            )
        }
    }

    class Builder(context: Context) {
        private var color = 0
        private var thickness = 0

        fun color(color: Int): Builder {
            this.color = color
            return this
        }

        /** Line thickness in pixels. */
        fun thickness(thickness: Int): Builder {
            this.thickness = thickness
            return this
        }

        fun lastLineVisible(lastLineVisible: Boolean): Builder = this

        fun create(): RecyclerViewLinearItemDecoration = RecyclerViewLinearItemDecoration(color, thickness)
    }
}
