// Stand-in for NewbieGuide's entry point (library not served): starts building a guide overlay for
// an activity or for the activity hosting a fragment.
package com.app.hubert.guide

import android.app.Activity
import androidx.fragment.app.Fragment
import com.app.hubert.guide.core.Builder

object NewbieGuide {

    @JvmStatic
    fun with(activity: Activity): Builder = Builder(activity)

    @JvmStatic
    fun with(fragment: Fragment): Builder = Builder(fragment.requireActivity())
}
