/*
 * Shows a dialog saying the typed phone number is already bound to another account, and offers to
 * log in with that number or go back and re-enter the code. The login path runs in two steps.
 * logOn sends account and code to loginByPhoneCode and stores the returned token, then
 * getUserDetail fetches and stores the user info and reports 0 to the listener. The re-enter path
 * reports 1 right away. account and code start empty and are filled only through init, so the
 * dialog should be built with init. Requests run in the MainScope this class delegates to.
 */
package com.mellarex.kaihe.ui.dialog

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.Login
import com.mellarex.kaihe.data.entity.UserInfo
import com.mellarex.kaihe.data.entity.logByPhoneBean
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.network.getApi
import com.mellarex.kaihe.util.MyToast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

/**手机号已经注册*/

class BinPhonLogOnDialog : BaseLDialog<BinPhonLogOnDialog>(), CoroutineScope by MainScope() {

    companion object {
        /**
         * Fills a fresh instance with the caller's values and display settings: a transparent
         * background and 90% of the screen width.
         */
        fun init(
            fragmentManager: FragmentManager,
            code: String,
            account: String,
            menuClickListener: ((menuClick: Int) -> Unit)? = null
        ): BinPhonLogOnDialog =
            BinPhonLogOnDialog().also {
                it.account = account
                it.code = code
                it.menuClickListener = menuClickListener
                it.setFragmentManager(fragmentManager)
                it.setBackgroundDrawableRes(R.color.transparent)
                it.setWidthScale(0.9f)
            }
    }

    override fun layoutView(): View? = null
    override fun layoutRes(): Int = R.layout.dialog_bin_phon_logon
    override var styleRes: Int? = R.style.dialog
    private var menuClickListener: ((menuClick: Int) -> Unit)? = null
    private var account: String = ""
    private var code = ""
    override fun viewHandler(): ViewHandlerListener =
        object : ViewHandlerListener() {
            override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
                // Both cancel switches are turned off, so the dialog is left through the two
                // buttons below.
                setCancelableOutside(false)
                setCancelableAll(false)
                // SpanUtils styles the span appended just before setForegroundColor, so only the
                // account number is colored and the text around it keeps its default color.
                SpanUtils.with(requireView().findViewById<TextView>(R.id.tv_content))
                    .append("監測到您的手機行動號碼")
                    .append(account)
                    .setForegroundColor(ColorUtils.getColor(R.color.often_gules))
                    .append("已綁定其它帳號，是否使用該號碼進行登錄？")
                    .create()
                requireView().findViewById<TextView>(R.id.logon).setOnClickListener {
                    //直接登录
                    logOn()
                }
                requireView().findViewById<TextView>(R.id.reenter).setOnClickListener {
                    //重新输入验证码
                    menuClickListener?.invoke(1)
                    dismiss()
                }
            }
        }

    /**
     * Any exception from the request becomes null and takes the failure branch, where data?.msg is
     * also null.
     */
    private fun logOn() {
        launch {
            val data = try {
                getApi().loginByPhoneCode(logByPhoneBean(account, code, 9))
            } catch (e: Exception) {
                null
            }
            if (data?.code == 200) {
                // The response body is cast to Login, and its token is saved before getUserDetail
                // is started, so the detail request runs only after the token is stored.
                SharedPreferencesInfo.getInstance().setToken((data.data as Login).token)
                getUserDetail()
                dismiss()
            } else {
                MyToast.show(data?.msg)
                dismiss()
            }
        }
    }

    /**
     * The listener receives 0 only when both the login and the detail request return code 200; any
     * other outcome shows the message and closes without a callback.
     */
    private fun getUserDetail() {
        launch {
            val data = try {
                getApi().getUserDetail()
            } catch (e: Exception) {
                null
            }
            if (data?.code == 200) {
                SharedPreferencesInfo.getInstance().setUserInfo(data.data as UserInfo?)
                menuClickListener?.invoke(0)
                dismiss()
            } else {
                MyToast.show(data?.msg)
                dismiss()
            }
        }
    }
}
