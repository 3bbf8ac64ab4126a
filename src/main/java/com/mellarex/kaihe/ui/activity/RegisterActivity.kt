/*
 * Runs a screen that either registers a new account or resets a forgotten password, depending on
 * the integer "type" extra: 0 registers, and any other value resets. A tab bar picks email or
 * phone verification, and that choice is sent to the view model as 6 or 4. The send button
 * requests a code and starts a countdown that blocks resending until it ends. Confirm checks the
 * form and submits a RegisterBean, and liveData reacts to the view model's results. Google,
 * Facebook and LINE sign-ins all return through onActivityResult.
 */
package com.mellarex.kaihe.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.appevents.AppEventsLogger
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.constant.GlobalVar
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.data.entity.RegisterBean
import com.mellarex.kaihe.data.entity.RegisterCode
import com.mellarex.kaihe.data.entity.TabEntity
import com.mellarex.kaihe.data.vm.LoginViewModel
import com.mellarex.kaihe.ui.dialog.SureTipsDialog
import com.mellarex.kaihe.ui.web.WebActivity
import com.mellarex.kaihe.util.GoogleLoginManager
import com.mellarex.kaihe.util.MyLog
import com.mellarex.kaihe.util.MyToast
import com.mellarex.kaihe.util.RxTimer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.Scope
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginApi
import com.videochat.jojor.listener.SimpleDataClickListener

import kotlinx.android.synthetic.main.activity_register.*
import kotlinx.android.synthetic.main.activity_register.view.*
import org.jetbrains.anko.startActivity

class RegisterActivity : BaseActivity<LoginViewModel>() {
    private var callbackManager: CallbackManager? = null
    /**
     * Read lazily on first use in initView; a missing extra gives 0, which means register mode.
     */
    private val type: Int by lazy {
        intent.getIntExtra(TYPE, 0)
    }
    /**
     * Decremented on each tick of resendCode's timer and set back to 60 when it reaches 0.
     */
    private var countdown = 60
    /**
     * Tab index: 0 is email and 1 is phone. Every request maps it to 6 or 4.
     */
    private var codeType = 0
    /**
     * False while a code countdown runs, so repeated taps on the send button are ignored.
     */
    private var isResend = true

    private val networkTimer = RxTimer()
    /**
     * Identifies only the LINE login result; every other request code goes to the Google and
     * Facebook handlers.
     */
    private var REQUEST_CODE = 1000

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)

        toolbar.toolbar.tv_title.text = getString(if (type == 0) R.string.register else R.string.forgot_password)
        toolbar.toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.toolbar.setNavigationOnClickListener { finish() }

        // In reset mode the invite widgets are hidden, but confirm still reads inviteEdit into
        // RegisterBean.
        if (type == 1) {
            //忘记密码去掉邀请码控件
            invite_tips.visibility = View.GONE
            other_view.visibility = View.GONE
            inviteEdit.visibility = View.GONE
        }
        initFacebook()
        // Uses whatever value GlobalVar.new_user_description holds when initView runs.
        invite_tips.text = getString(R.string.tips) + ": " + getString(R.string.fill_in_the_invitation_code) + GlobalVar.new_user_description.value

        // Tab order must match codeType and setVerificationView: position 0 is email and position
        // 1 is phone.
        rtbLayout.setTabData(arrayListOf<CustomTabEntity>(
            TabEntity(getString(R.string.email_verification)), TabEntity(getString(R.string.number_verification))
        ))

        rtbLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                codeType = position
                setVerificationView(position)
            }

            override fun onTabReselect(position: Int) {
            }
        })

        tv_send.setOnClickListener {
            // The flag is cleared before validation and set again on each early return, so failed
            // input does not lock the button.
            if (isResend) {
                isResend = false
                val account = this.accountEdit.textEx
                if (account.isEmpty()) {
                    isResend = true
                    MyToast.show(if (codeType == 0) getString(R.string.please_email) else getString(R.string.please_number))
                    return@setOnClickListener
                }
                if (codeType == 0) {
                    val patten = "@"
                    // Only checks that "@" is present: "x@y" passes and "xy" is rejected with a
                    // toast.
                    if (accountEdit.textEx.indexOf(patten) == -1) {
                        isResend = true
                        MyToast.show(getString(R.string.please_correct_email))
                        return@setOnClickListener
                    }
                }
                // The countdown starts before the request is sent and runs whatever the request
                // returns.
                resendCode()
                when (type) {
                    0 -> mViewModel.getRegisterCode(RegisterCode(this.accountEdit.textEx, if (codeType == 0) 6 else 4))
                    else -> mViewModel.getForgetPassWordCode(RegisterCode(this.accountEdit.textEx, if (codeType == 0) 6 else 4))
                }
            }
        }
        // Checks run in order, and the first failure shows its toast and stops. The loading dialog
        // appears only after all checks pass. For example, "12345" fails the six-character
        // minimum.
        tv_confirm.setOnClickListener {
            if (this.accountEdit.textEx.isEmpty()) {
                MyToast.show(if (codeType == 0) getString(R.string.please_email) else getString(R.string.please_number))
                return@setOnClickListener
            }
            if (this.codeEdit.textEx.isEmpty()) {
                MyToast.show(getString(R.string.please_code))
                return@setOnClickListener
            }
            if (this.passwordEdit.textEx.isEmpty()) {
                MyToast.show(getString(R.string.password))
                return@setOnClickListener
            }
            if (this.passwordEdit.textEx.length < 6) {
                MyToast.show(getString(R.string.password_not_digits))
                return@setOnClickListener
            }
            if (this.existPasswordEdit.textEx.isEmpty()) {
                MyToast.show(getString(R.string.please_enter_password))
                return@setOnClickListener
            }
            if (this.passwordEdit.textEx != this.existPasswordEdit.textEx) {
                MyToast.show(getString(R.string.password_does_not_match))
                return@setOnClickListener
            }
            showLoadingDialog("")
            val data = RegisterBean(
                this.accountEdit.textEx,
                this.codeEdit.textEx,
                this.passwordEdit.textEx,
                this.existPasswordEdit.textEx,
                if (codeType == 0) 6 else 4,
                this.inviteEdit.textEx
            )
            // The outcome arrives through the register or isForget observer in liveData, and both
            // hide the loading dialog.
            when (type) {
                0 -> mViewModel.setRegister(data)
                else -> mViewModel.setForgetPassword(data)
            }
        }
        // Sets the icon and hint for the starting codeType 0 without waiting for a tab selection.
        setVerificationView(codeType)

        // google登录
        viewGoLogin.setOnClickListener {
            // All three social logins are gated on the agreement checkbox in the same way.
            if (!checkBox.isChecked) {
                MyToast.show("请勾选用户协议和隐私政策")
                return@setOnClickListener
            }
            // This dialog is replaced in onActivityResult once the Google flow returns a token.
            showLoadingDialog("")
            GoogleLoginManager.login(this)
        }

        // fb登录
        viewFbLogin.setOnClickListener {
            if (!checkBox.isChecked) {
                MyToast.show("请勾选用户协议和隐私政策")
                return@setOnClickListener
            }
            fbLogin()
        }

        // line登录
        viewLineLogin.setOnClickListener {
            if (!checkBox.isChecked) {
                MyToast.show("请勾选用户协议和隐私政策")
                return@setOnClickListener
            }
            lineLogin()
        }

        service.setOnClickListener {
            WebActivity.star(this, "", URL.USER)
        }

        privacy.setOnClickListener {
            WebActivity.star(this, "", URL.PRIVACY_URL)
        }

        // Closes this screen when "loginpop" is posted on the "main" bus. The login observer in
        // liveData posts that message itself.
        LiveEventBus.get("main", String::class.java).observe(this, {
            if (it == "loginpop") {
                finish()
            }
        })
    }

    /**
     * Facebook登录
     */
    private fun fbLogin() {
        val accessToken = AccessToken.getCurrentAccessToken()
        // Logs out a still-valid token first, so the button click starts a new sign-in.
        if (accessToken != null && !accessToken.isExpired) {
            LoginManager.getInstance().logOut()
        }
        // The result reaches the callback registered in initFacebook, and it does so only because
        // onActivityResult forwards results to callbackManager.
        login_button.performClick()
    }

    /**
     * LINE登录
     */
    private fun lineLogin() {
        try {
            // Requests only the PROFILE scope, and the channel id comes from a string resource.
            // Any exception is logged, and login then does not start.
            val loginIntent = LineLoginApi.getLoginIntent(
                this,
                getString(R.string.channel_id),
                LineAuthenticationParams.Builder()
                    .scopes(listOf(Scope.PROFILE))
                    .build()
            )
            startActivityForResult(loginIntent, REQUEST_CODE)
        } catch (e: Exception) {
            Log.e("ERROR", e.toString())
        }
    }

    /**
     * 初始化fb
     */
    private fun initFacebook() {
        // The manager must exist before registerCallback, and onActivityResult forwards results to
        // it.
        callbackManager = CallbackManager.Factory.create()
        login_button.setReadPermissions("email", "public_profile", "user_friends")
        // Callback registration
        login_button.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                // Only success reaches the view model; cancel and error are logged.
                mViewModel.fbLogin(loginResult.accessToken.token)
            }

            override fun onCancel() {
                MyLog.d(this, "onCancel")
            }

            override fun onError(exception: FacebookException) {
                MyLog.d(this, "onError")
            }
        })
    }

    /**
     * 开始重发验证码倒计时
     */
    private fun resendCode() {
        tv_send.setTextColor(ColorUtils.getColor(R.color.often_grey))
        // Each tick decrements first. Starting from 60, the first tick shows "59" plus the suffix.
        // The 60th tick reaches 0, which re-enables sending, resets the counter and cancels the
        // timer.
        networkTimer.interval {
            if (--countdown == 0) {
                isResend = true
                countdown = 60
                tv_send.setTextColor(ColorUtils.getColor(R.color.often_gules))
                networkTimer.cancel()
                tv_send.text = getString(R.string.send_code)
            } else {
                tv_send.text = "$countdown${getString(R.string.resend_seconds)}"
            }
        }
    }

    companion object {
        const val TYPE = "type"
        /**
         * Launch helper: type 0 opens registration and 1 opens password reset.
         */
        fun star(context: Context, type: Int) {
            context.startActivity<RegisterActivity>(TYPE to type)
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_register
    }

    /**
     * Positions other than 0 and 1 leave the icon and hint unchanged.
     */
    private fun setVerificationView(position: Int) {
        when (position) {
            0 -> {
                //邮箱
                iv_verify.setImageResource(R.drawable.icon_mail_48)
                this.accountEdit.setHint(R.string.please_email)
            }
            1 -> {
                //手机
                iv_verify.setImageResource(R.drawable.icon_phone_48)
                this.accountEdit.setHint(R.string.please_number)
            }
        }
    }

    override fun liveData() {
        // After registration succeeds, this logs in with the same credentials. The account type is
        // inferred again from "@", not from codeType: a phone-tab account containing "@" logs in
        // with 6.
        mViewModel.register.observe(this, {
            hideLadingDialog()
            if (it) {
                if (accountEdit.textEx.indexOf("@") == -1) {
                    //账号不包含@表达是手机登录
                    mViewModel.loginPhone(accountEdit.textEx, this.passwordEdit.textEx, 4)
                } else mViewModel.loginPhone(accountEdit.textEx, this.passwordEdit.textEx, 6)
            }
        })
        // False shows an account-not-found dialog. The countdown started by the send button keeps
        // running either way.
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
        // Success returns to the previous screen; failure only hides the dialog.
        mViewModel.isForget.observe(this, {
            hideLadingDialog()
            if (it) {//忘记密码成功了 返回登录页面让登录
                finish()
            }
        })
        // Any emission counts as a completed login. It logs an event, posts "depotRefresh" and
        // "loginpop", and finishes. "loginpop" also reaches this activity's own observer.
        mViewModel.login.observe(this, {
            //Facebook事件统计
            AppEventsLogger.newLogger(this).logEvent("user_log_on")
            hideLadingDialog()
            LiveEventBus.get<String>("main").post("depotRefresh")
            LiveEventBus.get<String>("main").post("loginpop")
            finish()
        })

    }

    /**
     * Lets other code read or replace the Facebook callback manager that onActivityResult forwards
     * to.
     */
    fun getCallbackManager(): CallbackManager? {
        return callbackManager;
    }

    fun setCallbackManager(callbackManager: CallbackManager?) {
        this.callbackManager = callbackManager;
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only SUCCESS is handled for LINE; every other response code is ignored.
        when (requestCode) {
            REQUEST_CODE -> {
                val result = LineLoginApi.getLoginResultFromIntent(data)
                when (result.responseCode) {
                    LineApiResponseCode.SUCCESS -> {
                        // Login successful
                        showLoadingDialog(getString(R.string.logging_in))
                        // The credential is asserted non-null on success, and its access token
                        // string is sent to the view model.
                        mViewModel.lineLogin(result.lineCredential!!.accessToken.tokenString)
                    }

                    else -> {
                    }
                }
            }

            else -> {
                // Every non-LINE result goes to the Google handler first and then to the Facebook
                // manager, so both see the same result.
                GoogleLoginManager.onActivityResult(requestCode, data,
                    object : GoogleLoginManager.OnLoginSuccessListener {
                        override fun onSuccessResult(result: String) {
                            GoogleLoginManager.firebaseAuthWithGoogle(result, object :
                                SimpleDataClickListener<String> {
                                override fun onClick(data: String) {
                                    // Hiding then showing swaps the earlier blank dialog for one
                                    // with the logging-in text.
                                    hideLadingDialog()
                                    showLoadingDialog(getString(R.string.logging_in))
                                    mViewModel.loginGoLogin(data)
                                }

                            })
                        }

                    })
                callbackManager?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so that no tick updates tv_send after the activity is destroyed.
        networkTimer.cancel()
    }
}
