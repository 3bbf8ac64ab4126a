/*
 * Dialog that binds a phone number: the user requests an SMS code for the entered number, then
 * submits the number and the code together. It implements CoroutineScope over a MainScope, so
 * network calls started with launch return their results to the main thread, where they update
 * views and toasts. Requesting a code starts a 60-step countdown on RxTimer, and isResend blocks
 * further requests until the countdown ends. A bind response of 200 or 508 is reported through
 * menuClickListener and closes the dialog; any other result shows a toast with the server message.
 */
package com.mellarex.kaihe.ui.dialog

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.logBean
import com.mellarex.kaihe.data.entity.logPhoneCode
import com.mellarex.kaihe.network.getApi
import com.mellarex.kaihe.ui.widget.MyEditText
import com.mellarex.kaihe.util.MyToast
import com.mellarex.kaihe.util.RxTimer

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

class BinPhonDialog : BaseLDialog<BinPhonDialog>(), CoroutineScope {
    private val mainScope = MainScope()

    /**
     * Called as (status, code, phone): the parameter named s receives the verification code and d
     * receives the phone number, with status 0 for a 200 response and 1 for a 508 response.
     */
    var menuClickListener: ((position: Int, s: String, d: String) -> Unit)? = null

    override var styleRes: Int? = R.style.dialog

    /**
     * Counts down once per timer tick and is reset to 60 when it reaches zero.
     */
    private var countdown = 60
    /**
     * True only while a new code request is allowed.
     */
    private var isResend = true

    val networkTimer = RxTimer()

    override fun viewHandler() = object : ViewHandlerListener() {
        override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
            setCancelableOutside(false)
            setCancelableAll(false)
            // Sending a code checks only that the number field is not empty.
            view!!.findViewById<TextView>(R.id.tv_send).setOnClickListener {
                when{
                    view!!.findViewById<MyEditText>(R.id.accountEdit).getTextEx().isEmpty() -> MyToast.show(getString(R.string.please_number))
                    else -> setCode(view!!.findViewById<MyEditText>(R.id.accountEdit).getTextEx())
                }
            }
            // The number is checked before the code, so an empty number gets its toast even when
            // the code is also empty.
            view!!.findViewById<TextView>(R.id.ok).setOnClickListener {
                when{
                    view!!.findViewById<MyEditText>(R.id.accountEdit).getTextEx().isEmpty() -> MyToast.show(getString(R.string.please_number))
                    view!!.findViewById<MyEditText>(R.id.codeEdit).getTextEx().isEmpty() -> MyToast.show(getString(R.string.please_code))
                    else -> {
                        KeyboardUtils.hideSoftInput(requireActivity())
                        bindPhone(view!!.findViewById<MyEditText>(R.id.accountEdit).getTextEx(), view!!.findViewById<MyEditText>(R.id.codeEdit).getTextEx())
                    }
                }

            }
            // Cancelling the timer stops the interval callback, which would otherwise keep
            // dereferencing view!! after the dialog is dismissed.
            view!!.findViewById<TextView>(R.id.cancel).setOnClickListener {
                networkTimer.cancel()
                dismiss()
            }
        }
    }

    /**
     * Greys out the send label and starts the countdown. With countdown at 60, the first tick
     * shows "59" plus the resend suffix; the tick that reaches 0 resets the count to 60, sets
     * isResend back to true, restores the colour and label, and stops the timer.
     */
    private fun resendCode() {
        view!!.findViewById<TextView>(R.id.tv_send)
            .setTextColor(ColorUtils.getColor(R.color.often_grey))
        networkTimer.interval {
            countdown--
            if (countdown == 0) {
                countdown = 60
                isResend = true
                view!!.findViewById<TextView>(R.id.tv_send)
                    .setTextColor(ColorUtils.getColor(R.color.often_gules))
                networkTimer.cancel()
                view!!.findViewById<TextView>(R.id.tv_send).text =
                    getString(R.string.send_code)
            } else {
                view!!.findViewById<TextView>(R.id.tv_send).text =
                    countdown.toString() + getString(R.string.resend_seconds)
            }
        }


    }

    private fun setCode(phone: String) {
        // While a countdown is running, taps do nothing. The flag is cleared before the request
        // starts, so a failed request still locks the button until the countdown ends.
        if (isResend) {
            resendCode()
            isResend = false
            launch {
                val rs = try {
                    getApi().getPhoneCode(logPhoneCode(phone))
                } catch (e: Exception) {
                    null
                }
                // The success toast needs an attached fragment for getString, hence the isAdded
                // check. When an exception occurs, rs is null and a null message goes to the
                // toast.
                if (rs != null && rs.code == 200) {
                    if (isAdded) MyToast.show(getString(R.string.code_sent_successfully))
                } else {
                    MyToast.show(rs?.msg)
                }

            }
        }

    }


    /**
     * s is the phone number and d is the code; logBean receives them in the order code, phone.
     */
    private fun bindPhone(s: String, d: String) {
        launch {
            val rs = try {
                getApi().setBindPhone(logBean(d, s))
            } catch (e: Exception) {
                null
            }
            if (rs != null && rs.code == 200) {
                menuClickListener?.let { it(0, d, s) }
                networkTimer.cancel()
                dismiss()
            } else if (rs != null && rs.code == 508) {
                networkTimer.cancel()
                menuClickListener?.let { it(1, d, s) }
                dismiss()
            } else {
                MyToast.show(rs?.msg)
            }

        }

    }

    /**
     * launch calls in this class use the MainScope's context, so their code runs on the main
     * dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    override fun layoutRes(): Int = R.layout.dialog_bin_phon

    override fun layoutView(): View? = null

    companion object {
        /**
         * The listener is stored before the dialog is returned, and the dialog uses a 0.9 width
         * scale; the caller still has to show it.
         */
        fun init(
            fragmentManager: FragmentManager,
            menuClickListener: ((position: Int, s: String, d: String) -> Unit)? = null,
        ): BinPhonDialog {
            val dialog = BinPhonDialog()
            dialog.menuClickListener = menuClickListener
            dialog.setFragmentManager(fragmentManager)
                .setBackgroundDrawableRes(R.color.transparent)
                .setWidthScale(0.9f)
            return dialog
        }
    }

}
