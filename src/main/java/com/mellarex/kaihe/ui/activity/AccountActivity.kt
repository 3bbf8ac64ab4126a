/*
 * Shows the signed-in user's account page, first filling its fields from the user info cached in
 * SharedPreferencesInfo and then refreshing them from the view model. Every onResume calls
 * getUserDetail, and the observer set in liveData writes the reply back into that cache and onto
 * the same views, so the cache and the screen stay in step. The name and password screens are
 * opened for a result. A successful password change clears the stored session and opens login,
 * while a name edit rereads the nickname from the cache. Any "logout" event on LiveEventBus closes
 * this screen.
 */
package com.mellarex.kaihe.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.constant.GlobalVar
import com.mellarex.kaihe.data.entity.UserInfo
import com.mellarex.kaihe.data.vm.AccountViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import org.jetbrains.anko.startActivity

class AccountActivity : BaseActivity<AccountViewModel>() {
    companion object {
        //修改密碼
        const val CHANGE = 1000

        /**
         * Request code for the name editor, kept distinct from CHANGE so onActivityResult can tell
         * the two results apart.
         */
        const val EIDNAME = 1100

        fun star(context: Context) {
            context.startActivity<AccountActivity>()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<View>(R.id.toolbar))

        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))



        findViewById<View>(R.id.toolbar).findViewById<Toolbar>(R.id.toolbar)
                .setBackgroundColor(ColorUtils.getColor(R.color.white))

        findViewById<View>(R.id.toolbar).findViewById<Toolbar>(R.id.toolbar)
                .findViewById<TextView>(R.id.tv_title).text = getString(R.string.account_management)

        findViewById<View>(R.id.toolbar).findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back)

        findViewById<View>(R.id.toolbar).findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }

        // 加载数据刷新视图
        SharedPreferencesInfo.getInstance().userInfo?.run {
            // This block runs only when cached user info exists; without it, these fields keep
            // their layout defaults until the liveData observer fills them.
            findViewById<TextView>(R.id.userId).setText(this.userId.toString())

            findViewById<TextView>(R.id.userName).setText(nickname)

            findViewById<LinearLayout>(R.id.ly_Email).setOnClickListener {
                // The cache is read at click time rather than taken from this block's snapshot, so
                // an address stored later by getUserInfo stops the bind screen from opening.
                if (SharedPreferencesInfo.getInstance().userInfo!!.otherEmail.isEmpty())
                    BindEmailActivity.star(this@AccountActivity)
            }

            // An empty phone shows the bind prompt string instead of a blank field.
            findViewById<TextView>(R.id.tv_number)
                    .setText(if (phone.isNotEmpty()) phone else getString(R.string.bind_number_lucky))
            findViewById<LinearLayout>(R.id.ly_number).setOnClickListener {
                BindNumberActivity.star(this@AccountActivity)
            }
        }

        // This tip is set once here; getUserInfo replaces it only when the fetched otherEmail is
        // non-empty.
        GlobalVar.unBindEmailTip.value?.run {
            findViewById<TextView>(R.id.tv_email).setText(this)
        }

        findViewById<LinearLayout>(R.id.ly_name).setOnClickListener {
            startActivityForResult(Intent(this@AccountActivity, EditNameActivity::class.java), EIDNAME)
        }

        findViewById<LinearLayout>(R.id.ly_password).setOnClickListener {
            startActivityForResult(Intent(this@AccountActivity, ChangePasswordActivity::class.java), CHANGE)
        }

        findViewById<LinearLayout>(R.id.ly_logOut).setOnClickListener {
            LogOutActivity.star(this@AccountActivity)
        }

        // Any String posted on the "logout" key finishes this screen, and the observer is tied to
        // this activity's lifecycle.
        LiveEventBus.get(
                "logout",
                String::class.java
        ).observe(this) {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed result leaves every field and stored value unchanged.
        if (resultCode != Activity.RESULT_OK)
            return

        when (requestCode) {
            CHANGE -> {
                // Clearing the token, account id and cached user, then opening LoginActivity and
                // finishing, forces a fresh sign-in after a password change.
                SharedPreferencesInfo.getInstance().token = ""
                SharedPreferencesInfo.getInstance().accountId = ""
                SharedPreferencesInfo.getInstance().userInfo = null
                SharedPreferencesInfo.getInstance().isInvitationCode = true
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }

            EIDNAME -> {

                // If the cache holds no user, the old name stays on screen.
                SharedPreferencesInfo.getInstance().userInfo?.run {
                    findViewById<TextView>(R.id.userName).setText(nickname)
                }

            }

        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_account
    }

    override fun liveData() {
        mViewModel.userInfo.observe(this) {
            getUserInfo(it)
        }

    }

    //填充用戶信息
    private fun getUserInfo(data: UserInfo) {

        // The cache is updated before the views so that the email click check and the name-edit
        // refresh read this same data.
        SharedPreferencesInfo.getInstance().userInfo = data

        findViewById<TextView>(R.id.userId).setText(data.userId.toString())

        findViewById<TextView>(R.id.userName).setText(data.nickname)

        // An empty phone leaves the earlier text in place, such as the bind prompt set in
        // initView.
        if (data.phone.isNotEmpty())
            findViewById<TextView>(R.id.tv_number).setText(data.phone)

        if (data.otherEmail.isNotEmpty()) {
            val tvEmail = findViewById<TextView>(R.id.tv_email)
            tvEmail.setText(data.otherEmail)
            tvEmail.setTextColor(ColorUtils.getColor(R.color.color_707070))
        }

    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, including returns from the bind and edit screens, the
        // page is refetched after each of them.
        mViewModel.getUserDetail()
    }
}
