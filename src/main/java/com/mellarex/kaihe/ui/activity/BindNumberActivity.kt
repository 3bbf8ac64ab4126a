/*
 * Lets the user bind a phone number to the account, or replace the one already bound, by
 * requesting a code and then confirming it. initView sets up the views and picks which panel to
 * show from the stored user info. The send button asks the view model for a code. When isCode
 * emits, liveData starts a countdown through resendCode that blocks resending until it runs out.
 * The bind button submits the code and number, and the activity closes when bindPhone emits.
 */
package com.mellarex.kaihe.ui.activity

import android.content.Context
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
import com.mellarex.kaihe.data.entity.logBean
import com.mellarex.kaihe.data.vm.AccountViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.widget.MyEditText
import com.mellarex.kaihe.util.MyToast
import com.mellarex.kaihe.util.RxTimer
import org.jetbrains.anko.startActivity

class BindNumberActivity : BaseActivity<AccountViewModel>() {
    companion object {
        fun star(context: Context) {
            context.startActivity<BindNumberActivity>()
        }
    }

    /**
     * Ticks left in the resend countdown. resendCode lowers it on each tick and sets it back to 60
     * when it reaches zero, so every new countdown starts from 60.
     */
    private var countdown = 60
    /**
     * Gate for the send button. It is false from the moment a code is reported sent until the
     * countdown reaches zero, and taps on send do nothing in that time.
     */
    private var isResend = true
    private val networkTimer = RxTimer()
    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.toolbar))
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))
        // the included toolbar layout holds a Toolbar with the same id
        val toolbar = findViewById<View>(R.id.toolbar).findViewById<Toolbar>(R.id.toolbar)
        toolbar.setBackgroundColor(ColorUtils.getColor(R.color.white));
        toolbar.findViewById<TextView>(R.id.tv_title).text = getString(R.string.bind_number)
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // The tip text is set only if the shared value already holds one; otherwise the layout's
        // own text stays.
        GlobalVar.bindingTips.value?.apply {
            findViewById<TextView>(R.id.tips).text = this
        }

        // A stored non-empty phone opens the replace panel showing that number, and an empty one
        // opens the bind panel directly. If no user info is stored, neither panel's visibility is
        // changed here.
        SharedPreferencesInfo.getInstance().getUserInfo()?.apply {
            if (this.phone.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.ly_replace).visibility = View.VISIBLE
                findViewById<TextView>(R.id.bind_number).text =
                    this.phone
            } else
                findViewById<LinearLayout>(R.id.ly_bind).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            // The empty-number check runs only while resending is allowed. During a countdown a
            // tap gives no toast and sends no request.
            if (isResend && findViewById<MyEditText>(R.id.tv_number).textEx.isEmpty()) {
                MyToast.show("請輸入行動手機號碼")
                return@setOnClickListener
            }
            if (isResend)
                mViewModel.getPhoneCode(
                    findViewById<MyEditText>(R.id.tv_number).textEx
                )
        }

        // Swaps the current-number view for the entry form so a new number can be bound in its
        // place.
        findViewById<TextView>(R.id.replace_bind).setOnClickListener {
            findViewById<LinearLayout>(R.id.ly_replace).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_bind).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.bind).setOnClickListener {
            if (findViewById<MyEditText>(R.id.tv_number).textEx.isEmpty()) {
                MyToast.show("請輸入行動手機號碼")
                return@setOnClickListener
            }
            if (findViewById<MyEditText>(R.id.tv_code).textEx.isEmpty()) {
                MyToast.show("請輸入驗證碼")
                return@setOnClickListener
            }
            // logBean takes the code first and the number second.
            mViewModel.setBindPhone(
                logBean(
                    findViewById<MyEditText>(
                        R.id.tv_code
                    ).textEx, findViewById<MyEditText>(R.id.tv_number).textEx
                )
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its ticks no longer update the views of a finished activity.
        networkTimer.cancel()
    }

    override fun liveData() {
        // Every emission blocks resending and starts a countdown, whatever value is emitted.
        mViewModel.isCode.observe(this) {
            isResend = false
            resendCode()
            MyToast.show(getString(R.string.code_sent_successfully))
        }

        // Any emission closes the screen; the emitted value is not checked.
        mViewModel.bindPhone.observe(this) {
            finish()
        }
    }


    private fun resendCode() {
        // Each tick lowers countdown before choosing a branch. For example, the first tick shows
        // 59 followed by the resend suffix in grey. The tick that brings it to 0 restores the send
        // label in black, allows resending, resets the count to 60 and cancels the timer.
        networkTimer.interval {
            countdown--
            if (countdown == 0) {
                isResend = true
                countdown = 60
                findViewById<TextView>(R.id.tv_send).setTextColor(
                    ColorUtils.getColor(R.color.black)
                )
                networkTimer.cancel()
                findViewById<TextView>(R.id.tv_send).text =
                    "${getString(R.string.send_code)}"
            } else {
                findViewById<TextView>(R.id.tv_send).setTextColor(
                    ColorUtils.getColor(R.color.often_grey)
                )
                findViewById<TextView>(R.id.tv_send).text =
                    "${countdown}${getString(R.string.resend_seconds)}"
            }
        }
    }

    override fun getLayout(): Int = R.layout.activity_bind_number

}
