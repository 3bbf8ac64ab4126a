/*
 * Builds the settings screen: a white status bar and toolbar whose back arrow finishes the
 * activity, rows that open web pages for privacy and about, a cache row that shows a loading
 * dialog for 1.5 seconds and then a toast, and a logout button. Logout posts on the "logout"
 * channel of LiveEventBus, blanks the stored token and account id, then opens LoginActivity and
 * closes this screen. star() is the entry point other screens call.
 */
package com.mellarex.kaihe.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.data.vm.MyViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.web.WebActivity
import com.mellarex.kaihe.util.MyToast
import com.jeremyliao.liveeventbus.LiveEventBus

import kotlinx.android.synthetic.main.activity_more_settings.*
import org.jetbrains.anko.startActivity

class MoreSettingsActivity : BaseActivity<MyViewModel>() {

    companion object {
        fun star(context: Context) {
            context.startActivity<MoreSettingsActivity>()
        }
    }

    override fun getLayout() = R.layout.activity_more_settings

    override fun liveData() {
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Pushes the toolbar down by the status bar height so its content is not drawn under the
        // status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))
        toolbar.findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ColorUtils.getColor(R.color.white))
        toolbar.findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.tv_title).text = getString(R.string.settings)
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back)
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }

        version.text = "2.0.15"

        ly_privacy.setOnClickListener {
            WebActivity.star(this, "", URL.PRIVACY_URL)
        }

        ly_clear.setOnClickListener {
            showLoadingDialog("")
            // The delayed runnable is posted to ly_clear, so it runs on the main thread 1500 ms
            // later and can touch the dialog and show the toast.
            ly_clear.postDelayed({
                hideLadingDialog()
                MyToast.show("已清除缓存数据")
            }, 1500)
        }

        ly_about.setOnClickListener {
            WebActivity.star(this, "", URL.ADUOTUS_URL)
        }

        // Logout is only offered while a token is stored
        SharedPreferencesInfo.getInstance().token?.let {
            // A null token skips this block entirely and leaves btn_logout at the visibility the
            // layout gives it.
            if (it.isNotEmpty()) {
                btn_logout.visibility = View.VISIBLE
            } else {
                btn_logout.visibility = View.GONE
            }
        }
        btn_logout.setOnClickListener {
            // The event is posted before the stored values are cleared, then LoginActivity is
            // opened and this screen finishes.
            LiveEventBus.get<String>("logout").post("logout")
            SharedPreferencesInfo.getInstance().token = ""
            SharedPreferencesInfo.getInstance().accountId = ""
            SharedPreferencesInfo.getInstance().isInvitationCode = true
            LoginActivity.star(this)
            finish()
        }

    }
}
