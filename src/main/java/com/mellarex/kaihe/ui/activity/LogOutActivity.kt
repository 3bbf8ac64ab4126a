/*
 * Provides the account deletion screen: it fills three text views from the user's assets, then
 * asks for confirmation before calling setUserLogOff on AccountViewModel. A loading dialog covers
 * the request until isLogOff emits. A true flag shows a success dialog whose button clears the
 * stored session and returns to SplashActivity. A false flag shows a failure dialog and leaves
 * everything as it was.
 */
package com.mellarex.kaihe.ui.activity

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.data.entity.AssetsBean
import com.mellarex.kaihe.data.vm.AccountViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.dialog.SureTipsDialog
import com.mellarex.kaihe.ui.dialog.TipsDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_log_out.*
import org.jetbrains.anko.startActivity

/**
 *@Description:账号注销
 */
class LogOutActivity :  BaseActivity<AccountViewModel>(){

    override fun getLayout(): Int = R.layout.activity_log_out

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar) //状态栏高度
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))
        toolbar.findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.tv_title).text = getString(R.string.account_management)
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back)
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        btn_logout.setOnClickListener {
            // The destructive choice sits on the negative button, in grey, and the cancel choice
            // on the positive button, in red; only the negative callback starts the deletion
            // request.
            TipsDialog.init(supportFragmentManager)
                .setTitle(getString(R.string.tips))
                .setMessage("銷除後，本帳號的全部個人資料和 歷史信息（包括但不限於用戶稱呼/頭像/ 瀏覽記錄/交易記錄等）將無法找回。")
                .setCancelableAll(false)
                .setNegativeButton("確定銷除", {
                    // The loading dialog stays up until the isLogOff observer below hides it, so
                    // only an emitted result dismisses it.
                    showLoadingDialog("")
                    mViewModel.setUserLogOff()
                }, ColorUtils.getColor(R.color.often_grey))
                .setPositiveButton(getString(R.string.cancel), null, ColorUtils.getColor(R.color.often_gules))
                .show()
        }
    }

    /**
     * 显示资产信息
     * @param data AssetsBean
     */
    private fun setAssetsView(data: AssetsBean) {
        tv_money.text = data.amount
        // A count of 0 shows the "none" string; any other count, say 3, is formatted into the
        // goods sentence as 3.
        tv_goods.text = if (data.goodsCount == 0) getString(R.string.none) else "我的商品${data.goodsCount}件"
        tv_order.text = "待配送${data.unDeliverCount}笔/待接收${data.deliverCount}笔"
    }

    override fun liveData() {
        // Asks for the assets once per liveData call; each emitted AssetsBean rewrites all three
        // text views.
        mViewModel.getAssets()
        mViewModel.assetsBean.observe(this, {
            setAssetsView(it)
        })
        mViewModel.isLogOff.observe(this, {
            // Runs before the null check, so a null result still removes the loading dialog but
            // shows no result dialog.
            hideLadingDialog()
            it?.apply {
                if (flag) {
                    SureTipsDialog.init(supportFragmentManager)
                        .setIcon(R.drawable.icon_success_48)
                        .setTitle("銷除成功")
                        .setPositiveButton(getString(R.string.ok), {
                            // Posts "logout" on that channel for other observers, then empties the
                            // stored token, account id and user info and sets the invitation-code
                            // flag to true.
                            LiveEventBus.get<String>("logout").post("logout")
                            SharedPreferencesInfo.getInstance().token = ""
                            SharedPreferencesInfo.getInstance().accountId = ""
                            SharedPreferencesInfo.getInstance().isInvitationCode = true
                            SharedPreferencesInfo.getInstance().userInfo = null
                            // The splash screen is started before this activity finishes, so a
                            // screen is in place when this one closes.
                            SplashActivity.star(this@LogOutActivity)
                            finish()
                        })
                        .setCancelableAll(false)
                        .show()
                } else {
                    // On a false flag nothing is cleared; the button only closes the dialog and
                    // the user stays on this screen.
                    SureTipsDialog.init(supportFragmentManager)
                        .setIcon(R.drawable.icon_warnning_48)
                        .setTitle("銷除失败")
                        .setPositiveButton(getString(R.string.ok), {})
                        .setCancelableAll(false)
                        .show()
                }
            }
        })
    }

    /**
     * 启动
    `* @param context Context`
     **/
    companion object{
        /**
         * Entry point that takes any Context and starts this screen with no extras.
         */
        fun star(context: Context){
            context.startActivity<LogOutActivity>()
        }
    }
}
