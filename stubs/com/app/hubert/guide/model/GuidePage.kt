// Stand-in for NewbieGuide's GuidePage (library not served): one page of a guide: its highlighted
// views, the layout shown over the dimmed screen and the ids in that layout that move to the next
// page (a tap elsewhere does nothing: every caller turns everywhere-cancel off).
package com.app.hubert.guide.model

import android.view.View

class GuidePage {

    internal val highLights = ArrayList<HighLight>()
    internal var layoutResId = 0
    internal var clickToDismissIds = IntArray(0)

    /** Highlights [view] with its exact bounds. */
    fun addHighLight(view: View): GuidePage =
        addHighLight(view, HighLight.Shape.ROUND_RECTANGLE, 0, 0, null)

    fun addHighLight(view: View, shape: HighLight.Shape, round: Int, padding: Int, relativeGuide: RelativeGuide?): GuidePage {
        highLights.add(HighLight(view, round, padding))
        return this
    }

    /**
     * The flag is ignored here; in NewbieGuide it defaults to true and lets any tap turn the page.
     */
    fun setEverywhereCancelable(everywhereCancelable: Boolean): GuidePage = this

    fun setLayoutRes(resId: Int, vararg id: Int): GuidePage {
        layoutResId = resId
        clickToDismissIds = id
        return this
    }

    companion object {
        @JvmStatic
        fun newInstance(): GuidePage = GuidePage()
    }
}
