/*
 * Turns the app bar's raw vertical offsets into one of three states. It calls the abstract
 * onStateChanged only when the new state differs from the last one seen, so subclasses implement
 * just that callback.
 */
package com.mellarex.kaihe.listener

import com.google.android.material.appbar.AppBarLayout

abstract class AppBarLayoutStateChangeListener : AppBarLayout.OnOffsetChangedListener {
    /**
     * Starts as INTERMEDIATE, so a first offset in the middle range fires no callback, while a
     * first offset of 0 or of full collapse does.
     */
    private var mCurrentState = State.INTERMEDIATE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {

        mCurrentState = if (verticalOffset == 0) {
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED)
            }
            State.EXPANDED
        } else if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {
            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED)
            }
            State.COLLAPSED
        } else {
            if (mCurrentState != State.INTERMEDIATE) {
                onStateChanged(appBarLayout, State.INTERMEDIATE)
            }
            State.INTERMEDIATE
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)

    enum class State {
        EXPANDED,
        COLLAPSED,
        INTERMEDIATE
    }
}
