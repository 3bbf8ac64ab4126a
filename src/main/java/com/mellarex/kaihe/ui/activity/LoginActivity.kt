/*
 * Drives the login screen: two tabs switch between a phone-plus-verification-code form and an
 * account-plus-password form, and separate buttons start Google, Facebook and LINE sign-in. Form
 * input and third-party tokens go to the LoginViewModel, whose login LiveData is observed in
 * liveData to log an analytics event, post "depotRefresh" and "loginpop" on the "main" event bus,
 * and close the screen. The send-code button shares isResend and countdown with resendCode and the
 * isRegisterCode observer, which together block repeat sends while a 60-step countdown runs. LINE
 * and Google results return through onActivityResult, where REQUEST_CODE separates LINE from
 * everything else, including the Facebook callback manager.
 */
package com.mellarex.kaihe.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.appevents.AppEventsLogger
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.flyco.tablayout.listener.OnTabSelectListener
import com.mellarex.kaihe.R
import com.mellarex.kaihe.app.MyApplication
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.data.entity.TabEntity
import com.mellarex.kaihe.data.vm.LoginViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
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

import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.startActivity
import kotlin.system.exitProcess

/**
 * 登录
 *
 */
class LoginActivity : BaseActivity<LoginViewModel>() {

    /**
     * Mirrors the selected tab index, 0 for phone and code and 1 for account and password; both
     * the login click and the server command read it.
     */
    private var codeType = 0
    /**
     * Request code for the LINE login intent; onActivityResult sends any other request code to the
     * Google and Facebook handlers.
     */
    private var REQUEST_CODE = 1000
    /**
     * Decremented before each display in resendCode and put back to 60 when it reaches zero, so
     * every new send starts from the full count.
     */
    private var countdown = 60  // 倒计时60s
    private var isResend: Boolean = true    // 发送验证码标识
    /**
     * One timer serves every countdown; it is cancelled at zero and again in onDestroy so no tick
     * touches views after the screen is gone.
     */
    private val networkTimer = RxTimer() // 启动倒计时
    /**
     * Created in initFacebook and fed activity results in onActivityResult, which is how the login
     * button's callback learns the Facebook outcome.
     */
    var callbackManager: CallbackManager? = null

    override fun getLayout(): Int {
        return R.layout.activity_login
    }

    override fun initView(savedInstanceState: Bundle?) {

        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        toolbar.findViewById<TextView>(R.id.tv_title).text = ""
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back)
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        // Tab order fixes the codeType values: index 0 is the phone form and index 1 the account
        // form, matching the cases in setVerificationView.
        ltbLayout.setTabData(arrayListOf(TabEntity(getString(R.string.phone_logon)),
            TabEntity(getString(R.string.account_logon))))
        ltbLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                codeType = position
                setVerificationView(position!!)
            }
            override fun onTabReselect(position: Int) {}
        })

        // Must run before the Facebook button can work, because it creates callbackManager and
        // registers the callback on login_button that fbLogin clicks.
        initFacebook()
        tv_send.setOnClickListener {
            if (isResend) {
                // 获取验证码
                isResend = false
                // The flag is cleared before validation so repeated taps cannot send a second
                // request. It is restored when the number is empty or the server reports false.
                // Otherwise it stays false until the countdown in resendCode reaches zero.
                if (phoneEdit.textEx.length == 0) {
                    isResend = true
                    MyToast.show(getString(R.string.please_number))
                }else{
                    // No countdown starts here; the isRegisterCode observer starts it only when
                    // the server answers true.
                    mViewModel.getPhoneCode(phoneEdit.textEx)
                }
            }
        }

        // 点击登录按钮
        login.setOnClickListener {

            // The agreement box gates this login in the same way as the three social buttons
            // below.
            if (!checkBox.isChecked) {
                MyToast.show("请勾选用户协议和隐私政策")
                return@setOnClickListener
            }

            KeyboardUtils.hideSoftInput(this)

            // 输入服务器切换指令时，保存服务器并重启应用
            if (accountEdit.textEx.contains("?SERVER")
                || phoneEdit.textEx.contains("?SERVER")){

                var server = if (codeType == 0) phoneEdit.textEx else accountEdit.textEx
                when (server) {
                    "?SERVER" -> {
                        SharedPreferencesInfo.getInstance().setServerKey(0)
                    }
                    "?SERVER1" -> {
                        SharedPreferencesInfo.getInstance().setServerKey(1)
                    }
                    "?SERVER2" -> {
                        SharedPreferencesInfo.getInstance().setServerKey(2)
                    }
                    else -> {}
                }

                // The finish, kill and exit run 200 ms later from the button's message queue,
                // after this click handler has returned.
                login.postDelayed({
                    MyApplication.finishAllActivity()
                    Process.killProcess(Process.myPid())
                    exitProcess(0)
                },200)
            }

            if (codeType == 0) {
                if (phoneEdit.textEx.length == 0) {
                    MyToast.show(getString(R.string.please_number))
                } else if (codeEdit.textEx.length == 0) {
                    MyToast.show(getString(R.string.please_code))
                } else {
                    mViewModel.loginByPhoneCode(phoneEdit.textEx, codeEdit.textEx, 9)
                }
            } else {
                if (accountEdit.textEx.length == 0) {
                    MyToast.show(getString(R.string.account))
                } else if (passwordEdit.textEx.length == 0) {
                    MyToast.show(getString(R.string.password))
                } else if (accountEdit.textEx.indexOf("@") == -1){
                    mViewModel.loginPhone(accountEdit.textEx, passwordEdit.textEx,4)
                }else{
                    mViewModel.loginPhone(accountEdit.textEx, passwordEdit.textEx,6)
                }
            }
        }

        // 注册账号
        register.setOnClickListener {
            RegisterActivity.star(this,0)
        }

        // 忘记密码
        fg_password.setOnClickListener {
            ForgotPasswordActivity.star(this)
        }

        // 点击Google登录按钮
        viewGoLogin.setOnClickListener {
            if (!checkBox.isChecked) {
                MyToast.show("请勾选用户协议和隐私政策")
                return@setOnClickListener
            }
            // The dialog stays up until the login observer in liveData or the Google success path
            // in onActivityResult replaces or hides it.
            showLoadingDialog("")
            GoogleLoginManager.login(this)
        }

        // 点击Facebook登录按钮
        viewFbLogin.setOnClickListener {
            if (!checkBox.isChecked) {
                MyToast.show("请勾选用户协议和隐私政策")
                return@setOnClickListener
            }
            fbLogin()
        }

        // 点击Line登录按钮
        viewLineLogin.setOnClickListener {
            if (!checkBox.isChecked) {
                MyToast.show("请勾选用户协议和隐私政策")
                return@setOnClickListener
            }
            lineLogin()
        }

        // 用户协议
        service.setOnClickListener { WebActivity.star(this, "",URL.USER) }
        // 隐私政策
        privacy.setOnClickListener { WebActivity.star(this, "",URL.PRIVACY_URL) }

        // 关闭页面
        LiveEventBus.get("main",String::class.java).observe(this) {
            // Any screen posting "loginpop" on "main" closes this one; liveData posts it itself
            // after a successful login.
            if (it == "loginpop") finish()
        }
    }

    /**
     * 重发验证码60秒倒计时
     */
    private fun resendCode(){

        // The grey colour lasts for the whole countdown and is swapped back to the other colour
        // when the count reaches zero.
        tv_send.setTextColor(ColorUtils.getColor(R.color.often_grey))
        networkTimer.interval {

            // Pre-decrement means the first tick shows 59; on the sixtieth tick the count hits 0,
            // sending is re-enabled and the counter is reset for the next request.
            if (--countdown == 0) {
                isResend = true
                countdown = 60
                tv_send.setTextColor(ColorUtils.getColor(R.color.often_gules))
                networkTimer.cancel()
                tv_send.text = getString(R.string.send_code).toString()
            } else {
                tv_send.text = countdown.toString() + getString(R.string.resend_seconds)
            }
        }
    }

    /**
     * 验证码和密码界面切换
     */
    private fun setVerificationView(position: Int) {

        // Any other position leaves both layouts as they are; INVISIBLE keeps the hidden form's
        // space in the layout.
        when (position){
            0 -> {
                ly_phone.visibility = View.VISIBLE
                ly_account.visibility = View.INVISIBLE
            }
            1 -> {
                ly_phone.visibility = View.INVISIBLE
                ly_account.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Facebook登录
     */
    private fun fbLogin(){

        // A still-valid token is logged out first, so clicking the hidden login_button starts a
        // new Facebook login instead of acting on the existing session.
        val accessToken = AccessToken.getCurrentAccessToken()
        if (accessToken != null && !accessToken.isExpired) {
            LoginManager.getInstance().logOut()
        }

        login_button.performClick()
    }

    /**
     * line登录
     */
    private fun lineLogin(){
        // Any failure while building or starting the LINE intent is only logged; the user sees no
        // message and no loading dialog.
        try {
            val authenticationParams: LineAuthenticationParams = LineAuthenticationParams.Builder()
                .scopes(listOf(Scope.PROFILE)).build()
            val loginIntent: Intent = LineLoginApi.getLoginIntent(
                this,
                getString(R.string.channel_id),
                authenticationParams
            )
            startActivityForResult(loginIntent, REQUEST_CODE)
        } catch (e: java.lang.Exception) {
            Log.e("ERROR", e.toString())
        }
    }

    /**
     * 初始化Facebook
     */
    private fun initFacebook() {

        callbackManager = CallbackManager.Factory.create()

        login_button.setReadPermissions("public_profile")
        // Only success reaches the view model, with the access token string; cancel and error are
        // just logged and leave the screen unchanged.
        login_button.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                mViewModel.fbLogin(loginResult.accessToken.token)
            }
            override fun onCancel() { MyLog.d(this,"onCancel") }
            override fun onError(error: FacebookException) { MyLog.d(this,"onError") }
        })
    }


    override fun liveData() {

        // Every emission is treated as success and its value is ignored; the screen finishes right
        // after the two bus posts.
        mViewModel.login.observe(this) {
            hideLadingDialog()
            AppEventsLogger.newLogger(this).logEvent("user_log_on") //本次登录成功
            LiveEventBus.get<String>("main").post("depotRefresh")
            LiveEventBus.get<String>("main").post("loginpop")
            finish()
        }

        // False only re-enables the send button, with no countdown and no message.
        mViewModel.isRegisterCode.observe(this) {
            if (it) {
                resendCode()
                MyToast.show(getString(R.string.code_sent_successfully))
            } else {
                isResend = true
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a SUCCESS response from LINE goes on to login; every other response code is dropped
        // silently.
        if (requestCode==REQUEST_CODE){
            val result = LineLoginApi.getLoginResultFromIntent(data)

            when (result.responseCode) {
                LineApiResponseCode.SUCCESS -> {

                    showLoadingDialog(getString(R.string.logging_in))
                    mViewModel.lineLogin(result.lineCredential!!.accessToken.tokenString)
                }
                else -> {

                }
            }
        }else{
            // Google success passes its token through firebaseAuthWithGoogle, and the string
            // returned there is what loginGoLogin receives; the dialog from the Google button is
            // replaced with a logging-in one.
            GoogleLoginManager.onActivityResult(requestCode,data, object : GoogleLoginManager.OnLoginSuccessListener {
                override fun onSuccessResult(token: String) {
                    GoogleLoginManager.firebaseAuthWithGoogle(token,object :
                        SimpleDataClickListener<String> {
                        override fun onClick(data: String) {
                            hideLadingDialog()
                            showLoadingDialog(getString(R.string.logging_in))
                            mViewModel.loginGoLogin(data)
                        }
                    })
                }
            })

            // Every non-LINE result is also offered to Facebook, so one request code path serves
            // both SDKs.
            callbackManager?.onActivityResult(requestCode, resultCode, data)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a countdown that may still be running.
        networkTimer.cancel()
    }

    companion object {
        /**
         * Starts the screen with no extras; codeType and the forms begin at their defaults.
         */
        fun star(context: Context){
            context.startActivity<LoginActivity>()
        }
    }

}
