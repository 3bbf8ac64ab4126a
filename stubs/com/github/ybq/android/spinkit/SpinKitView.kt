// Stand-in for Android-SpinKit's SpinKitView (library not served): an indeterminate ProgressBar
// that spins a FadingCircle unless another indeterminate drawable is set.
package com.github.ybq.android.spinkit

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import com.github.ybq.android.spinkit.style.FadingCircle

class SpinKitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs) {

    init {
        isIndeterminate = true
        indeterminateDrawable = FadingCircle()
    }
}
