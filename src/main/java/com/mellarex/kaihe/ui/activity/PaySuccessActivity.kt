/*
 * Shows a white-toolbar confirmation screen after a payment. Each of its exit controls posts
 * string messages on the "main" LiveEventBus channel and then closes the screen. The toolbar
 * arrow, the back key and btn_buy post only "depotRefresh", while btn_storage posts "depot" first.
 * It observes no view-model data.
 */
package com.mellarex.kaihe.ui.activity

import android.content.Context
import android.os.Bundle
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.data.vm.MainViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_pay_success.*
import kotlinx.android.synthetic.main.activity_pay_success.view.*
import org.jetbrains.anko.startActivity

class PaySuccessActivity : BaseActivity<MainViewModel>() {
    companion object {
        /**
         * Starts the screen with no extras, since it shows only fixed text and needs no order
         * data.
         */
        fun star(context: Context) {
            context.startActivity<PaySuccessActivity>()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Adds a top margin equal to the status bar height, so the toolbar sits below the status
        // bar that the next line colors white.
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))
        toolbar.toolbar.setBackgroundColor(ColorUtils.getColor(R.color.white))
        toolbar.toolbar.tv_title.text = getString(R.string.payment_successful)
        toolbar.toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.toolbar.setNavigationOnClickListener {
            LiveEventBus.get<String>("main").post("depotRefresh")
            finish()
        }


        // "depot" is posted before "depotRefresh", so a listener on "main" receives them in that
        // order before this screen finishes.
        btn_storage.setOnClickListener {
            LiveEventBus.get<String>("main").post("depot")
            LiveEventBus.get<String>("main").post("depotRefresh")
            finish()
        }


        btn_buy.setOnClickListener {
            LiveEventBus.get<String>("main").post("depotRefresh")
            finish()
        }

    }

    /**
     * Posts the same refresh as the toolbar arrow, so the hardware back key has the same effect on
     * listeners.
     */
    override fun onBackPressed() {
        LiveEventBus.get<String>("main").post("depotRefresh")
        finish()
        super.onBackPressed()
    }

    override fun getLayout(): Int = R.layout.activity_pay_success

    override fun liveData() {

    }
}
