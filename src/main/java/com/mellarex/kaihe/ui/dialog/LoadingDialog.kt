/*
 * Shows a loading dialog fragment with a FadingCircle spinner and an optional message line, and it
 * cannot be closed by the back key or by tapping outside. The message comes either from
 * setMessage, called before the fragment is created, or from the arguments bundle filled by
 * newInstance. onCreate picks the message, and onViewCreated then shows it or hides the text view.
 */
package com.mellarex.kaihe.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.github.ybq.android.spinkit.SpinKitView
import com.github.ybq.android.spinkit.style.FadingCircle
import com.mellarex.kaihe.R
import com.mellarex.kaihe.ui.dialog.base.CommonDialog

class LoadingDialog : CommonDialog() {

    private var message: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read only when setMessage left the message empty, so text set directly
        // wins over text from newInstance.
        if (message.isEmpty()) message = arguments?.getString(MESSAGE).orEmpty()
        setStyle(STYLE_NORMAL, R.style.dialog_translucent)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_loading, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<SpinKitView>(R.id.loadingBar).setIndeterminateDrawable(FadingCircle())
        // Blocks the back key and outside taps every time the view is built;
        // setCanceledOnTouchOutside can only loosen this afterwards.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
        view.findViewById<TextView>(R.id.message).apply {
            text = this@LoadingDialog.message
            // An empty message is GONE rather than blank, so it takes no space under the spinner.
            if (message.isNotEmpty()) visibility = View.VISIBLE else visibility = View.GONE
        }
    }

    /**
     * 设置文字
     */
    fun setMessage(message: String) {
        // The text view is filled only in onViewCreated, so a call made after the view exists does
        // not change the shown text.
        this.message = message
    }

    /**
     * 设置是否可以点击外部消失
     */
    fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean) {
        // Does nothing while the Dialog is still null, and a value set before onViewCreated is
        // reset to false there.
        dialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
    }

    companion object {

        private const val MESSAGE = "message"
        private const val TOUCH_OUTSIDE = "touch_outside"
        private const val CANCELABLE = "cancelable"

        /**
         * The values go into the arguments bundle so the fragment can rebuild them; with an empty
         * message the text view stays hidden.
         */
        fun newInstance(
            message: String, canceledOnTouchOutside: Boolean = true, cancelable: Boolean = true
        ): LoadingDialog {
            val dialog = LoadingDialog()
            val bundle = Bundle()
            bundle.putString(MESSAGE, message)
            bundle.putBoolean(TOUCH_OUTSIDE, canceledOnTouchOutside)
            bundle.putBoolean(CANCELABLE, cancelable)
            dialog.arguments = bundle
            return dialog
        }
    }
}
