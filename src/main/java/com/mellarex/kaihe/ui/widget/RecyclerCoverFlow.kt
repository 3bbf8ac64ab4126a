package com.mellarex.kaihe.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView that shows its items as a cover flow (the opening carousel of the lottery
 * screen). It installs a [CoverFlowLayoutManger] itself; [setLoop] and [set3DItem] switch the
 * manager's ring and 3D modes.
 */
class RecyclerCoverFlow(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private val coverFlow = CoverFlowLayoutManger()

    init {
        layoutManager = coverFlow
        overScrollMode = OVER_SCROLL_NEVER
    }

    /** Makes the items a ring, so scrolling past the last one comes back to the first. */
    fun setLoop() {
        coverFlow.isLoop = true
        requestLayout()
    }

    /** Turns the side items around the vertical axis for a 3D look. */
    fun set3DItem(is3D: Boolean) {
        coverFlow.is3DItem = is3D
        requestLayout()
    }
}
