/*
 * Runs a password-reset screen: the user enters an email or phone number, asks for a verification
 * code, then submits the code with a new password typed twice. Each click handler checks the input
 * on the screen and only then calls LoginViewModel. Results come back through the view model's
 * observables wired in liveData, which close the screen, log in, or show a toast or dialog. The
 * send handler and resendCode share isResend and countdown, so that only one code request can run
 * per countdown.
 */
package com.mellarex.kaihe.ui.activity

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.facebook.appevents.AppEventsLogger
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.data.entity.RegisterBean
import com.mellarex.kaihe.data.entity.RegisterCode
import com.mellarex.kaihe.data.vm.LoginViewModel
import com.mellarex.kaihe.ui.dialog.SureTipsDialog
import com.mellarex.kaihe.util.MyToast
import com.mellarex.kaihe.util.RxTimer
import com.jeremyliao.liveeventbus.LiveEventBus

import kotlinx.android.synthetic.main.activity_forgot_password.*

import org.jetbrains.anko.startActivity

/**
 * 忘记密码
 */
class ForgotPasswordActivity : BaseActivity<LoginViewModel>() {

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        toolbar.findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.tv_title).text = getString(R.string.forgot_password)
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back)
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        // isResend works as a lock. It is cleared first so repeated taps are ignored. It is set
        // back on each failed check so the user can retry, and otherwise only when the countdown
        // reaches zero.
        tv_send.setOnClickListener {
            if (isResend) {
                isResend = false
                if (accountEdit.getTextEx().isEmpty()) {
                    isResend = true
                    MyToast.show(getString(if (codeType == 0) R.string.please_email else R.string.please_number))
                    return@setOnClickListener
                }
                // The email check only looks for an "@" anywhere, so "a@b" passes and "ab" is
                // rejected. Phone input (codeType 1) gets no format check.
                if (codeType == 0 && accountEdit.getTextEx().indexOf("@") == -1) {
                    isResend = true
                    MyToast.show(getString(R.string.please_correct_email))
                    return@setOnClickListener
                }
                resendCode()
                // codeType 0 sends 6 and codeType 1 sends 4. The same mapping is used in the
                // confirm request.
                mViewModel.getForgetPassWordCode(RegisterCode(
                    accountEdit.getTextEx(), if (codeType == 0) 6 else 4
                ))
            }
        }

        // The checks run in order and stop at the first failure, so each tap shows at most one
        // toast.
        tv_confirm.setOnClickListener {
            if (accountEdit.getTextEx().isEmpty()) {
                MyToast.show(getString(if (codeType == 0) R.string.please_email else R.string.please_number))
                return@setOnClickListener
            }
            if (codeEdit.getTextEx().isEmpty()) {
                MyToast.show(getString(R.string.please_code))
                return@setOnClickListener
            }
            if (passwordEdit.getTextEx().isEmpty()) {
                MyToast.show(getString(R.string.password))
                return@setOnClickListener
            }
            // The length counts characters: "12345" is rejected and "123456" passes.
            if (passwordEdit.getTextEx().length < 6) {
                MyToast.show(getString(R.string.password_not_digits))
                return@setOnClickListener
            }
            if (existPasswordEdit.getTextEx().isEmpty()) {
                MyToast.show(getString(R.string.please_enter_password))
                return@setOnClickListener
            }
            if (passwordEdit.getTextEx() != existPasswordEdit.getTextEx()) {
                MyToast.show(getString(R.string.password_does_not_match))
                return@setOnClickListener
            }
            // The loading dialog is hidden again by the isForget or register observers in
            // liveData.
            showLoadingDialog("")
            mViewModel.setForgetPassword(
                RegisterBean(
                    accountEdit.getTextEx(),
                    codeEdit.getTextEx(),
                    passwordEdit.getTextEx(),
                    existPasswordEdit.getTextEx(),
                    if (codeType == 0) 6 else 4,
                    ""
                )
            )

        }

        setVerificationView(codeType)

        // Any poster of "loginpop" on the "main" channel closes this screen, including this
        // screen's own login observer.
        LiveEventBus.get("main", String::class.java).observe(this, {
            when (it) {
                "loginpop" -> finish()
            }
        })
    }

    private var isResend: Boolean = true
    /**
     * This is the number of ticks left before another code can be requested. It goes back to 60
     * when it hits zero, so the next send starts a full count.
     */
    private var countdown = 60
    private val networkTimer: RxTimer = RxTimer()

    /**
     * Greys the send button, then on each timer tick lowers countdown and shows the remaining
     * number. With countdown at 60, the first tick shows "59" plus the suffix. The sixtieth tick
     * resets the text, the colour and isResend, and cancels the timer.
     */
    private fun resendCode() {
        tv_send.setTextColor(ColorUtils.getColor(R.color.often_grey))
        networkTimer.interval {
            countdown--
            if (countdown == 0) {
                isResend = true
                countdown = 60
                tv_send.setTextColor(ColorUtils.getColor(R.color.often_gules))
                networkTimer.cancel()
                tv_send.text  = getString(R.string.send_code)
            } else {
                tv_send.text  =  "$countdown" + getString(R.string.resend_seconds)
            }
        }
    }

    /**
     * Chooses the icon, the hint, the validation messages and the request value. Positions other
     * than 0 and 1 leave the views unchanged.
     */
    private var codeType = 0 // 0邮箱 1手机号
    private fun setVerificationView(position: Int) {
        when (position) {
            0 -> {
                iv_verify.setImageResource(R.drawable.icon_mail_48)
                accountEdit.setHint(R.string.please_email)
            }
            1 -> {
                iv_verify.setImageResource(R.drawable.icon_phone_48)
                accountEdit.setHint(R.string.please_number)
            }
        }
    }

    override fun liveData() {
        mViewModel.register.observe(this, {
            hideLadingDialog()
            if (it)
                // After a successful reset the login value is chosen by whether the account
                // contains "@", not by codeType: 6 with "@", 4 without.
                if (accountEdit.getTextEx().indexOf("@") == -1) {
                    mViewModel.loginPhone(accountEdit.getTextEx(), passwordEdit.getTextEx(),4)
                } else {
                    mViewModel.loginPhone(accountEdit.getTextEx(), passwordEdit.getTextEx(),6)
                }
        })
        // A false result shows an "account does not exist" dialog whose OK handler does nothing.
        mViewModel.isRegisterCode.observe(this, {
            if (it) {
                MyToast.show(getString(R.string.code_sent_successfully))
            } else {
                SureTipsDialog.init(supportFragmentManager)
                    .setIcon(R.drawable.icon_warnning_48)
                    .setTitle(getString(R.string.account_does_not_exist))
                    .setPositiveButton(getString(R.string.ok)) {

                    }.show()
            }
        })

        mViewModel.isForget.observe(this, {
            hideLadingDialog()
            if (it) {
                finish()
            }
        })

        // A successful login logs an app event and posts "depotRefresh" and then "loginpop" to
        // other screens before closing.
        mViewModel.login.observe(this, {
            AppEventsLogger.newLogger(this).logEvent("user_log_on")
            hideLadingDialog()
            LiveEventBus.get<String>("main").post("depotRefresh")
            LiveEventBus.get<String>("main").post("loginpop")
            finish()

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so its ticks no longer update views after the activity is gone.
        networkTimer.cancel()
    }

    override fun getLayout(): Int = R.layout.activity_forgot_password

    companion object {
        /**
         * Starts this activity from any context.
         */
        fun star(context: Context) {
            context.startActivity<ForgotPasswordActivity>()
        }
    }

}
