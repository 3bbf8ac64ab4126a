// Stand-in for RecyclerViewDecoration's RecyclerViewGridSpaceItemDecoration (library not served):
// gaps between the cells of a vertical GridLayoutManager or StaggeredGridLayoutManager list (none
// at the outer edges): marginHorizontal between columns, marginVertical between rows. The column gap is
// split so that every column keeps the same width; full-span items get no column gap.
package com.arjinmc.recyclerviewdecoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class RecyclerViewGridSpaceItemDecoration private constructor(
    private val marginHorizontal: Int,
    private val marginVertical: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, 0)
        val position = parent.getChildAdapterPosition(view).let {
            if (it == RecyclerView.NO_POSITION) (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition else it
        }
        if (position < 0) return
        val spanCount: Int
        val spanIndex: Int
        val spanSize: Int
        val firstLine: Boolean
        when (val lm = parent.layoutManager) {
            is GridLayoutManager -> {
                val lp = view.layoutParams as GridLayoutManager.LayoutParams
                spanCount = lm.spanCount
                spanIndex = lp.spanIndex.coerceAtLeast(0)
                spanSize = lp.spanSize.coerceAtLeast(1)
                firstLine = lm.spanSizeLookup.getSpanGroupIndex(position, spanCount) == 0
            }
            is StaggeredGridLayoutManager -> {
                val lp = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                spanCount = lm.spanCount
                spanIndex = if (lp.isFullSpan) 0 else lp.spanIndex.coerceAtLeast(0)
                spanSize = if (lp.isFullSpan) spanCount else 1
                // The first line is the items before any full-span one that fit in one row.
                firstLine = !lp.isFullSpan && position < spanCount && !anyFullSpanBefore(parent, position) ||
                    lp.isFullSpan && position == 0
            }
            else -> return
        }
        // Column c gets c*gap/n before it and gap - (c+1)*gap/n after it: equal widths, gap between.
        val start = spanIndex * marginHorizontal / spanCount
        val end = marginHorizontal - (spanIndex + spanSize) * marginHorizontal / spanCount
        outRect.set(start, if (firstLine) 0 else marginVertical, end, 0)
    }

    private fun anyFullSpanBefore(parent: RecyclerView, position: Int): Boolean {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val lp = child.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: continue
            if (lp.isFullSpan && lp.viewLayoutPosition in 0 until position) return true
        }
        return false
    }

    class Builder(context: Context) {
        private var marginHorizontal = 0
        private var marginVertical = 0

        /** Gap in pixels between neighbouring columns. */
        fun marginHorizontal(px: Int): Builder {
            marginHorizontal = px
            return this
        }

        /** Gap in pixels between neighbouring rows. */
        fun marginVertical(px: Int): Builder {
            marginVertical = px
            return this
        }

        fun create(): RecyclerViewGridSpaceItemDecoration =
            RecyclerViewGridSpaceItemDecoration(marginHorizontal, marginVertical)
    }
}
