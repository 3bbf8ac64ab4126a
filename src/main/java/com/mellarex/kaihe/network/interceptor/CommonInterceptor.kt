/*
 * Adds app, device and push-client headers, plus the stored auth token, to every OkHttp request,
 * then checks each response body for an expired-token code. The request is sent once through
 * buildRequest, and its body is read in full and checked by isTokenExpired. Then either the body
 * is wrapped into a new response, or the stored token is cleared and the request is rebuilt and
 * sent again. The companion values are shared by all instances and read on every request, and
 * newToken logs the result of a refresh call.
 */
package com.mellarex.kaihe.network.interceptor

import android.os.Build

import com.blankj.utilcode.util.DeviceUtils
import com.facebook.FacebookSdk
import com.google.gson.Gson
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.network.getApi
import com.mellarex.kaihe.util.MyLog
import com.igexin.sdk.PushManager

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import tv.amm.app.data.BaseRs

class CommonInterceptor : Interceptor {
    companion object {
        val APP_VERSION = "2.0.15"

        // API_LANGUAGE
        var LANGUAGE = ""

        // ANDROID
        val OS_VERSION = Build.VERSION.RELEASE

        /**
         * Read once when the companion is initialised; reassigning it changes the Device-Id header
         * only for later requests.
         */
        var DEVICE_ID = DeviceUtils.getAndroidID()
        val Device_Model: String = "${Build.BRAND} ${Build.MODEL}"

        // Cl_Id 个推
        var cid = PushManager.getInstance().getClientid(FacebookSdk.getApplicationContext())
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // url打印
        MyLog.d(this, "url = " + chain.request().url.toUrl())

        // The original request is never sent as it is; it always goes through buildRequest first.
        val orgresponse = chain.proceed(buildRequest(chain.request()))

        val body = orgresponse.body!!
        val type = body.contentType()
        val oldToken = SharedPreferencesInfo.getInstance().token

        // Token过期
        val resultStr = orgresponse.body!!.string()
        if (isTokenExpired(resultStr)) {
            val response = synchronized(true) {
                val newToken = SharedPreferencesInfo.getInstance().token
                val currToken = newToken
                if (newToken.isNotBlank()) {
                    // The token is cleared only if it is still the one in use before this request;
                    // if another request already stored a different token, it is kept and the
                    // retry sends that one.
                    if (oldToken == currToken) {
                        SharedPreferencesInfo.getInstance().token = ""
                    }
                }
                // The retry goes through buildRequest again, so with a cleared token no
                // Authorization header is added; its response is returned without another expiry
                // check.
                chain.proceed(buildRequest(chain.request()))
            }
            return response
        }

        return orgresponse.newBuilder()
                .body(resultStr.toResponseBody(type))
                .build()
    }

    private fun buildRequest(request: Request): Request {
        // A null client id becomes an empty string so the Gt-Cid header always has a value.
        if (cid == null) cid = ""
        val url = request.url.newBuilder().scheme(request.url.scheme).host(request.url.host)
        val newRequest = request.newBuilder()
                .method(request.method, request.body)
                .addHeader("Accept-Language", LANGUAGE)
                .addHeader("App-Version", APP_VERSION)
                .addHeader("Phone-Version", "Android $OS_VERSION")
                .addHeader("System-Name", "Android")
                .addHeader("Device-Id", DEVICE_ID)
                .addHeader("Device-Model", Device_Model)
                .addHeader("Gt-Cid", cid)
                .url(url.build())

        if (SharedPreferencesInfo.getInstance().token.isNotBlank()) {
            newRequest.addHeader("Authorization", SharedPreferencesInfo.getInstance().token)
        }

        return newRequest.build()
    }

    // Requests a token refresh; the outcome is only logged
    private fun newToken(): String {
        val oldRefreshToken = SharedPreferencesInfo.getInstance().token
        if (oldRefreshToken.isBlank()) {
            return ""
        }
        val api = getApi()
        MyLog.d("TokenRefresh", "START")
        val call = api.refreshToken2("Basic YOUR_BASIC_AUTH_CREDENTIALS", "refresh_token", oldRefreshToken)
        try {
            val result = call.execute().body()
            if (result?.data != null) MyLog.d("TokenRefresh", "YES")
            else MyLog.d("TokenRefresh", "ERROR")

        } catch (e: IOException) {
            e.printStackTrace()
            MyLog.d("TokenRefresh", "EXCEPTION")
        }
        // Every path returns an empty string, whatever the refresh call gives back.
        return ""
    }

    //token过期
    private fun isTokenExpired(resultStr: String): Boolean {
        try {
            val result = Gson().fromJson(resultStr, BaseRs::class.java)
            // Only code 1 counts as expiry; a body that is not JSON, or that parses to null,
            // throws inside the try and yields false.
            if (result.code == 1) {
                MyLog.d("Token", "Token EXPIRED")
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }
}
