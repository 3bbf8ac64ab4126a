package com.mellarex.kaihe

import android.app.Activity
import android.content.Intent
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.facebook.FacebookActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.data.entity.UserInfo
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.activity.AccountActivity
import com.mellarex.kaihe.ui.activity.BindNumberActivity
import com.mellarex.kaihe.ui.activity.ChangePasswordActivity
import com.mellarex.kaihe.ui.activity.EditNameActivity
import com.mellarex.kaihe.ui.activity.LoginActivity
import com.mellarex.kaihe.ui.activity.MoreSettingsActivity
import com.mellarex.kaihe.ui.activity.SplashActivity
import com.mellarex.kaihe.ui.dialog.InvitationCodeDialog
import com.mellarex.kaihe.ui.dialog.SureTipsDialog
import com.mellarex.kaihe.ui.dialog.TipsDialog
import com.mellarex.kaihe.ui.fragment.MyFragment
import com.mellarex.kaihe.util.TagUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The account jobs, driven through the screens against the backend stand-in. */
class AccountJobsTest : AppTest() {

    private val prefs get() = SharedPreferencesInfo.getInstance()

    /** Phone + SMS code; the code arrives, the login stores token and user and closes the screen. */
    @Test
    fun logInWithPhoneAndSmsCode() {
        val login = launch(LoginActivity::class.java).get()
        login.type(R.id.phoneEdit, "0911222333").tap(R.id.tv_send)
        waitFor { toast() == login.getString(R.string.code_sent_successfully) }
        login.type(R.id.codeEdit, backend.lastCode("0911222333")!!).agree().tap(R.id.login)
        waitFor { prefs.userInfo?.phone == "0911222333" }
        assertTrue(login.isFinishing)
        assertEquals(me()["id"].asInt, prefs.userInfo!!.id)
    }

    /**
     * A mistyped number gets the server's message and the code can be asked for again; nothing is sent
     * without the agreement tick; a wrong code gets the server's message.
     */
    @Test
    fun phoneLoginNeedsAgreementAndTheRightCode() {
        val login = launch(LoginActivity::class.java).get()
        login.type(R.id.phoneEdit, "09112").tap(R.id.tv_send)
        waitFor { toast() == "手機號碼格式不正確" }
        login.type(R.id.phoneEdit, "0911222333").tap(R.id.tv_send)
        waitFor { toast() == login.getString(R.string.code_sent_successfully) }
        login.type(R.id.codeEdit, "000000").tap(R.id.login)
        assertEquals("请勾选用户协议和隐私政策", toast())
        login.agree().tap(R.id.login)
        waitFor { toast() == "驗證碼錯誤" }
        assertFalse(login.isFinishing)
        assertEquals("", prefs.token)
    }

    /** Account tab, e-mail and password (loginType 6). */
    @Test
    fun logInWithPassword() {
        register("amy@example.com", "secret1")
        val login = launch(LoginActivity::class.java).get()
        login.findViewById<ViewGroup>(R.id.ltbLayout).getChildAt(1).performClick()
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.ly_account).visibility)
        login.type(R.id.accountEdit, "amy@example.com").type(R.id.passwordEdit, "secret1").agree().tap(R.id.login)
        waitFor { prefs.userInfo?.email == "amy@example.com" }
        assertTrue(login.isFinishing)
    }

    /** A wrong password is refused with the server's message and nobody is signed in. */
    @Test
    fun wrongPasswordIsRefused() {
        register("0922333444", "secret1")
        val login = launch(LoginActivity::class.java).get()
        login.findViewById<ViewGroup>(R.id.ltbLayout).getChildAt(1).performClick()
        login.type(R.id.accountEdit, "0922333444").type(R.id.passwordEdit, "secret2").agree().tap(R.id.login)
        waitFor { toast() == "密碼錯誤" }
        assertFalse(login.isFinishing)
        assertEquals("", prefs.token)
    }

    /** The buttons need the tick; Google's, Facebook's and LINE's sign-in hand back a token that logs in. */
    @Test
    fun socialSignInLogsInWithTheTokenHandedBack() {
        var login = launch(LoginActivity::class.java).get()
        login.tap(R.id.viewGoLogin)
        assertEquals("请勾选用户协议和隐私政策", toast())
        assertNull(shadowOf(login).nextStartedActivity)
        // Google: Play services' sign-in screen answers with the account and its ID token.
        login.agree().tap(R.id.viewGoLogin)
        val google = shadowOf(login).nextStartedActivityForResult
        assertTrue(google.intent.component!!.className.startsWith("com.google.android.gms.auth"))
        val account = GoogleSignInAccount.zaa("""{"id":"1","tokenId":"google-token-1","expirationTime":"9999999999",
            "grantedScopes":[],"obfuscatedIdentifier":"1"}""")
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        waitFor { prefs.userInfo?.nickname == "Google 用戶" }
        assertTrue(login.isFinishing)
        // Facebook: the SDK's FacebookActivity asks the Facebook app, whose answer carries the token.
        login = launch(LoginActivity::class.java).get()
        login.agree().tap(R.id.viewFbLogin)
        val sdk = shadowOf(login).nextStartedActivityForResult
        val fb = launch(FacebookActivity::class.java, sdk.intent, caller = login).get()
        val user = Base64.encodeToString("""{"user_id":"4242"}""".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
        shadowOf(fb).receiveResult(shadowOf(fb).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent()
            .putExtra("access_token", "fb-token-1").putExtra("expires_in", "3600")
            .putExtra("granted_scopes", "public_profile").putExtra("signed_request", "sig.$user"))
        shadowOf(login).receiveResult(sdk.intent, shadowOf(fb).resultCode, shadowOf(fb).resultIntent)
        waitFor { prefs.userInfo?.nickname == "Facebook 用戶" }
        // LINE: its login screen answers with an access token.
        login = launch(LoginActivity::class.java).get()
        login.agree().tap(R.id.viewLineLogin)
        val line = shadowOf(login).nextStartedActivityForResult
        assertEquals(login.getString(R.string.channel_id), line.intent.getStringExtra("channel_id"))
        shadowOf(login).receiveResult(line.intent, Activity.RESULT_OK, Intent().putExtra("access_token", "line-token-1"))
        waitFor { prefs.userInfo?.nickname == "LINE 用戶" }
        assertTrue(login.isFinishing)
    }

    /** Register by e-mail with an invitation code, then the app logs the new account in. */
    @Test
    fun registerAndLogIn() {
        val inviter = register("0933444555", "secret1")
        val login = launch(LoginActivity::class.java).get()
        login.tap(R.id.register)
        val reg = follow(login).get()
        reg.type(R.id.accountEdit, "bob@example.com").tap(R.id.tv_send)
        waitFor { toast() == reg.getString(R.string.code_sent_successfully) }
        reg.type(R.id.codeEdit, backend.lastCode("bob@example.com")!!).type(R.id.passwordEdit, "secret1")
            .type(R.id.existPasswordEdit, "secret1").type(R.id.inviteEdit, inviter["invitationCode"].asString).tap(R.id.tv_confirm)
        waitFor { prefs.userInfo?.email == "bob@example.com" }
        assertTrue(reg.isFinishing)
        assertEquals(inviter["id"].asInt, prefs.userInfo!!.inviteeId)
    }

    /** The repeat must match (nothing sent); an unknown invitation code is refused. */
    @Test
    fun registerRules() {
        val login = launch(LoginActivity::class.java).get()
        login.tap(R.id.register)
        val reg = follow(login).get()
        reg.type(R.id.accountEdit, "bob@example.com").tap(R.id.tv_send)
        waitFor { toast() == reg.getString(R.string.code_sent_successfully) }
        reg.type(R.id.codeEdit, backend.lastCode("bob@example.com")!!).type(R.id.passwordEdit, "secret1")
            .type(R.id.existPasswordEdit, "secret2").tap(R.id.tv_confirm)
        assertEquals(reg.getString(R.string.password_does_not_match), toast())
        reg.type(R.id.existPasswordEdit, "secret1").type(R.id.inviteEdit, "KH999999").tap(R.id.tv_confirm)
        waitFor { toast() == "邀請碼不存在" }
        settle(300)
        assertFalse(reg.isFinishing)
        assertEquals("", prefs.token)
    }

    /** A forgotten password is reset with an e-mailed code; the new one then signs in. */
    @Test
    fun resetForgottenPassword() {
        register("cat@example.com", "secret1")
        val login = launch(LoginActivity::class.java).get()
        login.tap(R.id.fg_password)
        val forgot = follow(login).get()
        forgot.type(R.id.accountEdit, "cat@example.com").tap(R.id.tv_send)
        waitFor { toast() == forgot.getString(R.string.code_sent_successfully) }
        forgot.type(R.id.codeEdit, backend.lastCode("cat@example.com")!!).type(R.id.passwordEdit, "newpass1")
            .type(R.id.existPasswordEdit, "newpass1").tap(R.id.tv_confirm)
        waitFor { forgot.isFinishing }
        assertEquals(200, post("api/smsOrEmailLogin/v1.0.0", mapOf("account" to "cat@example.com", "password" to "newpass1", "loginType" to 6))["code"].asInt)
        assertEquals(400, post("api/smsOrEmailLogin/v1.0.0", mapOf("account" to "cat@example.com", "password" to "secret1", "loginType" to 6))["code"].asInt)
    }

    /** No code for an unknown account; the app says the account does not exist. */
    @Test
    fun resetRefusedForUnknownAccount() {
        val login = launch(LoginActivity::class.java).get()
        login.tap(R.id.fg_password)
        val forgot = follow(login).get() as FragmentActivity
        forgot.type(R.id.accountEdit, "nobody@example.com").tap(R.id.tv_send)
        waitFor { forgot.supportFragmentManager.fragments.any { it is SureTipsDialog } }
        val dialog = forgot.supportFragmentManager.fragments.filterIsInstance<SureTipsDialog>().single()
        assertEquals(forgot.getString(R.string.account_does_not_exist), dialog.requireView().findViewById<TextView>(R.id.title).text.toString())
        assertNull(backend.lastCode("nobody@example.com"))
    }

    /** The agreement link of the login screen and "about" in settings open their pages. */
    @Test
    fun readAgreementPages() {
        val login = launch(LoginActivity::class.java).get()
        login.tap(R.id.service)
        assertEquals(URL.USER, loadedUrl(follow(login).get()))
        val settings = launch(MoreSettingsActivity::class.java).get()
        settings.tap(R.id.ly_about)
        assertEquals(URL.ADUOTUS_URL, loadedUrl(follow(settings).get()))
    }

    /** "?SERVER1" typed in the login field stores server 1 for the next start. */
    @Test
    fun hiddenServerSwitch() {
        val login = launch(LoginActivity::class.java).get()
        login.type(R.id.phoneEdit, "?SERVER1").agree().tap(R.id.login)
        assertEquals(1, prefs.serverKey)
        assertEquals(1, TagUtils.server)
        // The app now ends its own process 200 ms later; a test must not let that run.
        login.findViewById<View>(R.id.login).handler.removeCallbacksAndMessages(null)
    }

    /** Mine -> account shows the signed-in user's id, name and phone. */
    @Test
    fun viewAccountData() {
        signIn("0944555666")
        val main = startApp().get()
        LiveEventBus.get<String>("main").post("my")
        settle(500)
        mine(main).requireView().findViewById<View>(R.id.tv_account).performClick()
        val account = follow(main).get()
        waitFor { account.textOf(R.id.tv_number) == "0944555666" }
        assertEquals(me()["userId"].asString, account.textOf(R.id.userId))
        assertEquals("用戶5666", account.textOf(R.id.userName))
    }

    /** The new nickname is saved on the server, cached and shown on the account screen. */
    @Test
    fun changeNickname() {
        signIn("0944555666")
        val account = launch(AccountActivity::class.java).get()
        account.tap(R.id.ly_name)
        val started = shadowOf(account).peekNextStartedActivityForResult()
        val edit = follow(account).get()
        assertEquals("用戶5666", edit.textOf(R.id.et_name))
        edit.type(R.id.et_name, "Kai").tap(R.id.btn_change)
        waitFor { edit.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        shadowOf(account).receiveResult(started.intent, Activity.RESULT_OK, Intent())
        assertEquals("Kai", account.textOf(R.id.userName))
        assertEquals("Kai", me()["nickname"].asString)
        assertEquals("Kai", prefs.userInfo!!.nickname)
    }

    /** An empty name is refused before sending. */
    @Test
    fun emptyNicknameIsRefused() {
        signIn("0944555666")
        val edit = launch(EditNameActivity::class.java).get()
        edit.type(R.id.et_name, "").tap(R.id.btn_change)
        assertEquals(edit.getString(R.string.name_is_required), toast())
        assertEquals("用戶5666", me()["nickname"].asString)
    }

    /** Changing the password ends the session and returns to the login screen. */
    @Test
    fun changePassword() {
        register("0955666777", "secret1")
        signInWithPassword("0955666777", "secret1")
        val oldToken = prefs.token
        val account = launch(AccountActivity::class.java).get()
        account.tap(R.id.ly_password)
        val started = shadowOf(account).peekNextStartedActivityForResult()
        val change = follow(account).get()
        change.type(R.id.or_password, "secret1").type(R.id.new_password, "secret9").type(R.id.re_password, "secret9").tap(R.id.btn_change)
        waitFor { change.isFinishing }
        shadowOf(account).receiveResult(started.intent, shadowOf(change).resultCode, Intent())
        assertEquals("", prefs.token)
        assertEquals(LoginActivity::class.java.name, shadowOf(account).nextStartedActivity.component!!.className)
        assertEquals(1, get("api/user/detail/v1.0.0", oldToken)["code"].asInt)
        assertEquals(200, post("api/smsOrEmailLogin/v1.0.0", mapOf("account" to "0955666777", "password" to "secret9", "loginType" to 4))["code"].asInt)
    }

    /** A wrong old password is refused and the session stays. */
    @Test
    fun wrongOldPasswordIsRefused() {
        register("0955666777", "secret1")
        signInWithPassword("0955666777", "secret1")
        val change = launch(ChangePasswordActivity::class.java).get()
        change.type(R.id.or_password, "secret0").type(R.id.new_password, "secret9").type(R.id.re_password, "secret9").tap(R.id.btn_change)
        waitFor { toast() == "原密碼錯誤" }
        assertFalse(change.isFinishing)
        assertEquals(200, get("api/user/detail/v1.0.0", prefs.token)["code"].asInt)
    }

    /** An e-mail is bound with its code; the reward message shows and the screen closes. */
    @Test
    fun bindEmail() {
        signIn("0944555666")
        val account = launch(AccountActivity::class.java).get()
        account.tap(R.id.ly_Email)
        val bind = follow(account).get()
        bind.type(R.id.tv_email, "dan@example.com").tap(R.id.tv_send)
        waitFor { toast() == bind.getString(R.string.code_sent_successfully) }
        bind.type(R.id.tv_code, backend.lastCode("dan@example.com")!!).tap(R.id.bind)
        waitFor { bind.isFinishing }
        assertTrue(toast()!!.startsWith("綁定成功"))
        assertEquals("dan@example.com", me()["otherEmail"].asString)
    }

    /** A guest binds a phone from the Mine tab hint. */
    @Test
    fun bindPhone() {
        val main = startApp().get()
        LiveEventBus.get<String>("main").post("my")
        waitFor { mine(main).requireView().findViewById<View>(R.id.tips_bind).isShown }
        mine(main).requireView().findViewById<View>(R.id.tips_bind).performClick()
        val bind = follow(main).get()
        assertEquals(View.VISIBLE, bind.findViewById<View>(R.id.ly_bind).visibility)
        bind.type(R.id.tv_number, "0966777888").tap(R.id.tv_send)
        waitFor { toast() == bind.getString(R.string.code_sent_successfully) }
        bind.type(R.id.tv_code, backend.lastCode("0966777888")!!).tap(R.id.bind)
        waitFor { bind.isFinishing }
        assertEquals("0966777888", me()["phone"].asString)
        assertEquals(0, me()["isTourist"].asInt)
    }

    /** A phone that belongs to another account is refused with the server's message. */
    @Test
    fun bindPhoneTakenByAnotherAccount() {
        register("0966777888", "secret1")
        signIn("0944555666")
        val bind = launch(BindNumberActivity::class.java).get()
        bind.tap(R.id.replace_bind).type(R.id.tv_number, "0966777888").tap(R.id.tv_send)
        waitFor { toast() == bind.getString(R.string.code_sent_successfully) }
        bind.type(R.id.tv_code, backend.lastCode("0966777888")!!).tap(R.id.bind)
        waitFor { toast() == "此手機號碼已註冊，請直接用它登入" }
        assertFalse(bind.isFinishing)
        assertEquals("0944555666", me()["phone"].asString)
    }

    /** Deleting the account shows the assets, removes the account, wipes the session and restarts. */
    @Test
    fun deleteAccount() {
        signIn("0944555666")
        val oldToken = prefs.token
        val account = launch(AccountActivity::class.java).get()
        account.tap(R.id.ly_logOut)
        val logOut = follow(account).get() as FragmentActivity
        waitFor { logOut.textOf(R.id.tv_goods) == logOut.getString(R.string.none) }
        assertEquals("0", logOut.textOf(R.id.tv_money))
        logOut.tap(R.id.btn_logout)
        settle(200)
        logOut.supportFragmentManager.fragments.filterIsInstance<TipsDialog>().single()
            .requireView().findViewById<View>(R.id.btn_cancel).performClick()
        waitFor { logOut.supportFragmentManager.fragments.any { it is SureTipsDialog } }
        logOut.supportFragmentManager.fragments.filterIsInstance<SureTipsDialog>().single()
            .requireView().findViewById<View>(R.id.positive_button).performClick()
        assertEquals("", prefs.token)
        assertEquals(SplashActivity::class.java.name, shadowOf(logOut).nextStartedActivity.component!!.className)
        assertEquals(1, get("api/user/detail/v1.0.0", oldToken)["code"].asInt)
    }

    /** Settings -> log out clears the session and opens the login screen. */
    @Test
    fun settingsLogOut() {
        val main = startApp().get()
        waitFor { prefs.token.isNotEmpty() }
        LiveEventBus.get<String>("main").post("my")
        settle(500)
        mine(main).requireView().findViewById<View>(R.id.settings).performClick()
        val settings = follow(main).get()
        assertTrue(settings.findViewById<View>(R.id.btn_logout).isShown)
        settings.tap(R.id.btn_logout)
        assertEquals("", prefs.token)
        assertTrue(settings.isFinishing)
        assertEquals(LoginActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }

    /** A new user's first visit to Mine asks for an invitation code; the inviter's code is accepted. */
    @Test
    fun enterInvitationCode() {
        val inviter = register("0977888999", "secret1")
        val main = startApp().get()
        LiveEventBus.get<String>("main").post("my")
        val dialog = waitForInvitationDialog(main)
        dialog.requireView().findViewById<EditText>(R.id.inviteEdit).setText(inviter["invitationCode"].asString)
        dialog.requireView().findViewById<View>(R.id.btn_pick).performClick()
        waitFor { !dialog.isAdded }
        assertEquals(inviter["id"].asInt, me()["inviteeId"].asInt)
    }

    /** An unknown code keeps the dialog open with the server's message; waiving closes it. */
    @Test
    fun unknownInvitationCodeThenWaive() {
        val main = startApp().get()
        LiveEventBus.get<String>("main").post("my")
        val dialog = waitForInvitationDialog(main)
        dialog.requireView().findViewById<EditText>(R.id.inviteEdit).setText("KH999999")
        dialog.requireView().findViewById<View>(R.id.btn_pick).performClick()
        waitFor { toast() == "邀請碼不存在" }
        assertTrue(dialog.isAdded)
        dialog.requireView().findViewById<View>(R.id.btn_waiver).performClick()
        waitFor { !dialog.isAdded }
        assertEquals(-1, me()["inviteeId"].asInt)
    }

    // ------------------------------------------------------------------ helpers

    private fun Activity.type(id: Int, text: String) = apply { findViewById<EditText>(id).setText(text) }
    private fun Activity.tap(id: Int) = apply { findViewById<View>(id).performClick() }
    private fun Activity.agree() = apply { findViewById<CheckBox>(R.id.checkBox).isChecked = true }
    private fun Activity.textOf(id: Int) = findViewById<TextView>(id).text.toString()

    private fun mine(main: Activity) =
        (main as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<MyFragment>().single()

    private fun waitForInvitationDialog(main: Activity): InvitationCodeDialog {
        waitFor { mine(main).childFragmentManager.fragments.any { it is InvitationCodeDialog } }
        return mine(main).childFragmentManager.fragments.filterIsInstance<InvitationCodeDialog>().single()
    }

    private fun loadedUrl(web: Activity) = shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl

    private val http = OkHttpClient()

    private fun reply(req: Request.Builder): JsonObject {
        backend
        http.newCall(req.header("Device-Id", "account-test").build()).execute().use {
            return JsonParser.parseString(it.body!!.string()).asJsonObject
        }
    }

    private fun post(path: String, body: Map<String, Any?>, token: String = "") = reply(Request.Builder().url(URL.BASE_URL + path)
        .header("Authorization", token).post(Gson().toJson(body).toRequestBody("application/json".toMediaType())))

    private fun get(path: String, token: String) = reply(Request.Builder().url(URL.BASE_URL + path).header("Authorization", token))

    private fun me() = get("api/user/detail/v1.0.0", prefs.token).also { assertEquals(it.toString(), 200, it["code"].asInt) }["data"].asJsonObject

    /** An account made through the backend's register calls (phone or e-mail); returns its details. */
    private fun register(account: String, password: String): JsonObject {
        val type = if ("@" in account) 6 else 4
        post("api/getRegisterCode/v1.0.0", mapOf("account" to account, "loginType" to type))
        post("api/register/v1.0.0", mapOf("account" to account, "code" to backend.lastCode(account), "password" to password,
            "confirmPassword" to password, "loginType" to type, "invitationCode" to ""))
        val token = post("api/smsOrEmailLogin/v1.0.0", mapOf("account" to account, "password" to password, "loginType" to type))["data"].asJsonObject["token"].asString
        return get("api/user/detail/v1.0.0", token)["data"].asJsonObject
    }

    /** Stores token and user as LoginViewModel does after a login call. */
    private fun keep(token: String) {
        prefs.setToken(token)
        prefs.setUserInfo(Gson().fromJson(get("api/user/detail/v1.0.0", token)["data"], UserInfo::class.java))
    }

    private fun signIn(phone: String) {
        post("api/getPhoneCode/v1.0.0", mapOf("account" to phone))
        keep(post("api/loginByPhoneCode/v1.0.0", mapOf("account" to phone, "code" to backend.lastCode(phone), "loginType" to 9))["data"].asJsonObject["token"].asString)
    }

    private fun signInWithPassword(account: String, password: String) =
        keep(post("api/smsOrEmailLogin/v1.0.0", mapOf("account" to account, "password" to password, "loginType" to 4))["data"].asJsonObject["token"].asString)
}
