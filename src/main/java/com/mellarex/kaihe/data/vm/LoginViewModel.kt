/*
 * Drives account sign-in, sign-up and password reset by sending request beans or third-party
 * tokens through getApi() and reporting outcomes via LiveData flags. Password, phone-code, Google,
 * Facebook and LINE logins share one success path: a non-null response has its token saved to
 * SharedPreferencesInfo, getUserDetail() is triggered, and login becomes true. Code requests and
 * the register and reset calls go through fetchObjRetCode, whose callback turns retCode into a
 * boolean where only 200 counts as success. The coroutine scope given to the constructor is passed
 * straight to BaseViewModel.
 */
package com.mellarex.kaihe.data.vm

import androidx.lifecycle.MutableLiveData
import com.mellarex.kaihe.base.BaseViewModel
import com.mellarex.kaihe.data.entity.RegisterBean
import com.mellarex.kaihe.data.entity.RegisterCode
import com.mellarex.kaihe.data.entity.logByPhoneBean
import com.mellarex.kaihe.data.entity.logPhoneBean
import com.mellarex.kaihe.data.entity.logPhoneCode
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.network.fetchObj
import com.mellarex.kaihe.network.fetchObjRetCode
import com.mellarex.kaihe.network.getApi
import com.mellarex.kaihe.util.MyToast
import kotlinx.coroutines.CoroutineScope

class LoginViewModel(scope : CoroutineScope):BaseViewModel(scope) {
    /**
     * Set only to true, and only when a login response is non-null; no method here ever posts
     * false, so a failed login leaves it unchanged.
     */
    val login = MutableLiveData<Boolean>()
    val register = MutableLiveData<Boolean>()
    /**
     * Shared by getPhoneCode, getRegisterCode and getForgetPassWordCode, so an observer cannot
     * tell which of the three requests produced a given value.
     */
    val isRegisterCode= MutableLiveData<Boolean>()
    val isForget=MutableLiveData<Boolean>()
    /**
     * 手机登录
     */
    fun loginPhone(account :String,password:String,loginType :Int){
        var logPhoneBean=logPhoneBean(account, password, loginType)
        fetchObj(
            {
                getApi().loginPhone(logPhoneBean)
            },
            {
                // A null result skips the whole block, so no token is stored and login is not
                // updated.
                if (it!=null){
                    SharedPreferencesInfo.getInstance()
                        .setToken(it.token)
                    // The token is saved before getUserDetail() is called and before login is set,
                    // so anything reacting to login can already read the token.
                    getUserDetail()
                    login.value=true
                }
            })

    }
    /**
     * 手机验证码登录
     */
    fun loginByPhoneCode(account: String,code: String,loginType: Int){
        var logByPhoneBean=logByPhoneBean(account, code, loginType)
        fetchObj(
            {
                getApi().loginByPhoneCode(logByPhoneBean)
            },
            {
                if (it!=null){
                    SharedPreferencesInfo.getInstance()
                        .setToken(it.token)
                    getUserDetail()
                    login.value=true
                }
            })

    }
    /**
     * 获取手机登录验证码
     */
    fun getPhoneCode(account: String){
        val logPhoneCode = logPhoneCode(account)
        fetchObjRetCode(
            {
                getApi().getPhoneCode(logPhoneCode)
            },
            { retCode, errorMsg, data ->
                if (retCode != 200) {
                    MyToast.show(errorMsg)
                }
                // True only for retCode 200; for example, a retCode of 400 first shows errorMsg,
                // then posts false.
                isRegisterCode.value=(retCode==200)
            })

    }
    fun setRegister(registerBean: RegisterBean){
        fetchObjRetCode(
            {
                getApi().setRegister(registerBean)
            },
            { retCode, errorMsg, data ->
                    MyToast.show(errorMsg)
                    // errorMsg is shown on every outcome, including success, and register is true
                    // only when retCode is 200.
                    register.value=(retCode==200)
            })
    }
    fun setForgetPassword(registerBean: RegisterBean){
        fetchObjRetCode(
            {
                getApi().setForgetPassword(registerBean)
            },
            { retCode, errorMsg, data ->
                    MyToast.show(errorMsg)
                    // Like setRegister, the message is shown whatever the result, and isForget
                    // reports success only for retCode 200.
                    isForget.value=(retCode==200)
            })
    }
    fun getRegisterCode(registerCode: RegisterCode){
        fetchObjRetCode(
            {
                getApi().getRegisterCode(registerCode)
            },
            { retCode, errorMsg, data ->
                if (retCode != 200) {
                    MyToast.show(errorMsg)
                }
                // Posts to the same flag as getPhoneCode, so whichever code request finishes last
                // sets its value.
                isRegisterCode.value=(retCode==200)
            })
    }
    fun getForgetPassWordCode(registerCode: RegisterCode){
        fetchObjRetCode(
            {
                getApi().getForgetPassWordCode(registerCode)
            },
            { retCode, errorMsg, data ->
                if (retCode != 200) {
                    MyToast.show(errorMsg)
                }
                // The reset-code request reuses isRegisterCode instead of isForget, which is set
                // only by setForgetPassword.
                isRegisterCode.value=(retCode==200)
            })
    }
    /**
     * google登录
     */
    fun loginGoLogin(googleToken: String) {
        fetchObj(
            {
                getApi().loginGoLogin(googleToken)
            },
            {
                if (it!=null){
                    SharedPreferencesInfo.getInstance()
                        .setToken(it.token)
                    getUserDetail()
                    login.value=true
                }
            })

    }
    /**
     * Facebook登录
     */
    fun fbLogin(code: String) {
        fetchObj(
            {
                getApi().fbLogin(code)
            },
            {
                if (it!=null){
                    SharedPreferencesInfo.getInstance()
                        .setToken(it.token)
                    getUserDetail()
                    login.value=true
                }
            })
    }
    /**
     * line登录
     */
    fun lineLogin(accessToken: String) {
        fetchObj(
            {
                getApi().lineLogin(accessToken)
            },
            {
                if (it!=null){
                    SharedPreferencesInfo.getInstance()
                        .setToken(it.token)
                    getUserDetail()
                    login.value=true
                }
            })

    }
    /**
     * Private, and called only from the login success paths after the token is stored. A null
     * result leaves the stored user info untouched.
     */
    private fun getUserDetail() {
        fetchObj(
            {
                getApi().getUserDetail()
            },
            {
                if (it!=null){
                    SharedPreferencesInfo.getInstance()
                        .setUserInfo(it)
                }
            })
    }
}
