// Stand-in for NewbieGuide's Builder (library not served): collects a label, the pages and the
// always-show flag, then hands them to a Controller that shows them.
package com.app.hubert.guide.core

import android.app.Activity
import com.app.hubert.guide.model.GuidePage

class Builder(private val activity: Activity) {

    private var label = ""
    private var alwaysShow = false
    private val pages = ArrayList<GuidePage>()

    /** Names this guide; a guide is shown once per label unless alwaysShow is set. */
    fun setLabel(label: String): Builder {
        this.label = label
        return this
    }

    fun alwaysShow(alwaysShow: Boolean): Builder {
        this.alwaysShow = alwaysShow
        return this
    }

    fun addGuidePage(page: GuidePage): Builder {
        pages.add(page)
        return this
    }

    /**
     * Unlike NewbieGuide, this never throws for a missing label.
     */
    fun show() {
        Controller(activity, label, alwaysShow, ArrayList(pages)).show()
    }
}
