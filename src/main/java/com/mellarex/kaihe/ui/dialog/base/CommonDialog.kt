/*
 * Guards the DialogFragment entry points for showing and hiding. Both show variants return without
 * effect once the FragmentManager has saved its state. dismiss becomes a state-loss dismissal that
 * runs only while the fragment is added. Callers get no signal that a show was skipped.
 */
package com.mellarex.kaihe.ui.dialog.base

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Base of the app's plain DialogFragments (loading spinner, photo browser). Subclasses pick their
 * style in onCreate and build their own view; this base only makes showing and dismissing safe to
 * call at any time, since screens call them without checking the fragment state first.
 */
open class CommonDialog : DialogFragment() {

    /**
     * Skips the show when the manager has already saved its state, which would otherwise throw.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (manager.isStateSaved) return
        super.show(manager, tag)
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        // Same guard for the synchronous variant, which would otherwise also throw after state is
        // saved.
        if (manager.isStateSaved) return
        super.showNow(manager, tag)
    }

    /**
     * Screens hide their loading dialog whether or not it was ever shown, so a dialog that is not
     * attached is left alone. The state-loss variant lets it close after onSaveInstanceState too.
     */
    override fun dismiss() {
        // A dialog that was never shown, or was already removed, is not added, so the call does
        // nothing.
        if (isAdded) dismissAllowingStateLoss()
    }
}
