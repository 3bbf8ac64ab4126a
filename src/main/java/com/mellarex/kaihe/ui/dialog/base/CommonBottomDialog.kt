/*
 * Applies the bottom style in onCreate, before the dialog window exists. In every onStart it pins
 * the window to the bottom, sets the slide animation, and uses full width with wrap-content
 * height. The last setLayout wins, so subclasses that want a fixed height call it after
 * super.onStart.
 */
package com.mellarex.kaihe.ui.dialog.base

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.mellarex.kaihe.R

/**
 * Base of the dialogs that slide up from the bottom of the screen. The window sticks to the
 * bottom edge, spans the full width and enters and leaves with the bottom animation; subclasses
 * may still resize it in their own onStart after calling super.
 */
open class CommonBottomDialog : CommonDialog() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which onCreate ensures.
        setStyle(STYLE_NORMAL, R.style.dialog_bottom)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.anim_bottom)
            setLayout(MATCH_PARENT, WRAP_CONTENT)
        }
    }
}
