// Stand-in for NewbieGuide's HighLight (library not served): a view left undimmed by a guide page,
// cut out as a rounded rectangle grown by padding pixels with corner radius round pixels.
package com.app.hubert.guide.model

import android.view.View

class HighLight(val view: View, val round: Int, val padding: Int) {
    /**
     * NewbieGuide's Shape also has CIRCLE, RECTANGLE and OVAL.
     */
    enum class Shape {
        ROUND_RECTANGLE
    }
}
