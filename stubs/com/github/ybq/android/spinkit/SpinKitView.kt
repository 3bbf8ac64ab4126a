// Stand-in for Android-SpinKit's SpinKitView (library not served): an indeterminate ProgressBar; its
// one user sets a FadingCircle as the spinning drawable.
package com.github.ybq.android.spinkit

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class SpinKitView(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs)
