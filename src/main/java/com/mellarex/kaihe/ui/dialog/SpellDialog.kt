/*
 * A phone-binding dialog that asks for a phone number and a verification code, and also a password
 * when the stored user has no email. The send button checks the number and calls setCode, which
 * starts the RxTimer countdown and then requests a code over the API in MainScope. The bind button
 * checks the fields and calls bindPhone, which on code 200 stops the timer, reports 0 to
 * menuClickListener and dismisses. countdown and isResend are shared by setCode and the timer
 * callback, so another code can be requested only after the countdown finishes. onDestroy stops
 * the timer and cancels the scope.
 */
package com.mellarex.kaihe.ui.dialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ColorUtils
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.BiandPhone
import com.mellarex.kaihe.data.entity.BiandPhoneCode
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.network.getApi
import com.mellarex.kaihe.ui.widget.MyEditText
import com.mellarex.kaihe.util.MyToast
import com.mellarex.kaihe.util.RxTimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

/**
验证码
 */

class SpellDialog : BaseLDialog<SpellDialog>(), CoroutineScope by MainScope() {
    companion object {
        /**
         * The listener is stored before the dialog is shown, so bindPhone can report success
         * through it.
         */
        fun init(
            fragmentManager: FragmentManager,
            menuClickListener: ((Int) -> Unit)? = null,
        ): SpellDialog {
            val dialog = SpellDialog()
            dialog.menuClickListener = menuClickListener
            dialog.setFragmentManager(fragmentManager)
            dialog.setBackgroundDrawableRes(R.color.transparent)
            dialog.setWidthScale(0.9f)
            return dialog
        }

    }

    /**
     * Only ever invoked with 0, after a successful bind.
     */
    var menuClickListener: ((position: Int) -> Unit)? = null
    override var styleRes: Int? = R.style.dialog
    /**
     * Timer ticks left before another code may be requested; the timer callback resets it to 60
     * when it reaches 0.
     */
    private var countdown = 60  //倒计时

    /**
     * setCode checks this flag; it is false from the first send until the countdown ends.
     */
    private var isResend = true     //是否可以重新发送
    val networkTimer = RxTimer()

    override fun viewHandler() = object : ViewHandlerListener() {
        override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {

            // Both are off so the countdown timer is only cancelled through the cancel button, a
            // successful bind, or the dialog's destruction.
            setCancelableOutside(false)
            setCancelableAll(false)

            // The dialog needs stored userInfo here, or !! throws.
            val userData = SharedPreferencesInfo.getInstance().userInfo!!
            //有邮箱不显示密码输入框
            view!!.findViewById<MyEditText>(R.id.passwordEdit).visibility =
                if (!userData.email.isNullOrEmpty()) View.GONE else View.VISIBLE

            // This divider is hidden or shown together with the password field.
            view!!.findViewById<View>(R.id.line2).visibility =
                if (!userData.email.isNullOrEmpty()) View.GONE else View.VISIBLE

            view!!.findViewById<TextView>(R.id.tv_send).setOnClickListener {

                if (view!!.findViewById<MyEditText>(R.id.accountEdit).textEx.isEmpty()) {
                    MyToast.show(getString(R.string.please_number))
                    return@setOnClickListener
                }
                val str = view!!.findViewById<MyEditText>(R.id.accountEdit).textEx
                setCode(str)
            }

            view!!.findViewById<TextView>(R.id.binding).setOnClickListener {
                val account = view!!.findViewById<MyEditText>(R.id.accountEdit).textEx
                if (account.isEmpty()) {
                    MyToast.show(getString(R.string.please_number))
                    return@setOnClickListener
                }
                val code = view!!.findViewById<MyEditText>(R.id.codeEdit).textEx
                if (code.isEmpty()) {
                    MyToast.show(getString(R.string.please_code))
                    return@setOnClickListener
                }
                val password = view!!.findViewById<MyEditText>(R.id.passwordEdit).textEx

                // An empty password blocks binding only when the stored user has no email;
                // otherwise the empty text is passed through to bindPhone.
                if (password.isEmpty()) {
                    val userInfo = SharedPreferencesInfo.getInstance().userInfo!!
                    //没有邮箱时必须输入密码
                    if (userInfo.email.isNullOrEmpty()) {
                        MyToast.show(getString(R.string.password))
                        return@setOnClickListener
                    }
                }
                bindPhone(
                    view!!.findViewById<MyEditText>(R.id.accountEdit).textEx,
                    view!!.findViewById<MyEditText>(R.id.codeEdit).textEx,
                    view!!.findViewById<MyEditText>(R.id.passwordEdit).textEx
                )

            }

            // The timer is cancelled here because the dialog cannot be dismissed by touching
            // outside or pressing back.
            view!!.findViewById<TextView>(R.id.cancel).setOnClickListener {
                networkTimer.cancel()
                dismiss()
            }
        }
    }

    /*倒计时*/
    private fun resendCode() {

        // The send button stays grey while the countdown runs.
        view!!.findViewById<TextView>(R.id.tv_send).setTextColor(ColorUtils.getColor(R.color.often_grey))

        // Each tick lowers the counter. From 60, the first tick shows 59 followed by
        // resend_seconds. On the 60th tick it reaches 0: the counter returns to 60, isResend is
        // set again, the colour goes back to often_gules, the timer stops and the text goes back
        // to send_code.
        networkTimer.interval {
            countdown--

            if (countdown == 0) {
                countdown = 60
                isResend = true
                view!!.findViewById<TextView>(R.id.tv_send).setTextColor(
                    ColorUtils.getColor(
                        R.color.often_gules
                    )
                )
                networkTimer.cancel()
                view!!.findViewById<TextView>(R.id.tv_send).text =
                    getString(R.string.send_code)
            } else {
                view!!.findViewById<TextView>(R.id.tv_send).text =
                    "$countdown${getString(R.string.resend_seconds)}"
            }
        }
    }


    /*验证码*/
    private fun setCode(account: String) {
        // Taps during the countdown are ignored. The countdown and flag are set before the
        // request, so they apply whatever the request returns.
        if (isResend) {
            resendCode()
            isResend = false
            launch {
                // Any exception becomes null, which falls into the failure branch.
                val rs = try {
                    getApi().sendBindPhoneCode(BiandPhoneCode(account))
                } catch (e: Exception) {
                    null
                }
                if (rs != null && rs.code == 200) {
                    MyToast.show(getString(R.string.code_sent_successfully))
                } else {
                    MyToast.show(
                        rs?.msg
                    )
                }
            }
        }
    }


    /*绑定手机*/
    private fun bindPhone(account: String, code: String, password: String) {
        launch {

            val rs = try {
                getApi().setBindPhone(
                    BiandPhone(
                        account,
                        code,
                        password
                    )
                )
            } catch (e: Exception) {
                null
            }

            // Stopping the timer keeps its callback from touching the view after dismissal.
            if (rs != null && rs.code == 200) {
                networkTimer.cancel()
                menuClickListener?.invoke(0)
                dismiss()
            } else {
                MyToast.show(
                    rs?.msg
                )
            }
        }
    }

    /**
     * Stops the countdown and cancels MainScope so unfinished requests don't deliver results after
     * destruction, then lets the base class finish.
     */
    override fun onDestroy() {
        networkTimer.cancel()
        cancel()
        super.onDestroy()
    }

    override fun layoutRes(): Int = R.layout.dialog_spell
    protected override fun layoutView(): View? = null
}
