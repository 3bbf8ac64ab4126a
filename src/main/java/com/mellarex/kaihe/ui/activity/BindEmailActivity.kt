/*
 * Lets the user bind an email address by entering it, requesting a code and then submitting the
 * address together with that code. The send button is guarded by isResend, which is cleared when a
 * code is requested and set again by the countdown in resendCode. networkTimer drives that
 * countdown and is cancelled in onDestroy. Replies arrive through the view model's isCode and
 * rewardMsg LiveData, observed in liveData, and a rewardMsg reply shows its message and then
 * closes the screen.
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
import com.mellarex.kaihe.constant.GlobalVar
import com.mellarex.kaihe.data.entity.BindEmailBean
import com.mellarex.kaihe.data.vm.AccountViewModel
import com.mellarex.kaihe.ui.widget.MyEditText
import com.mellarex.kaihe.util.MyToast
import com.mellarex.kaihe.util.RxTimer
import org.jetbrains.anko.startActivity

class BindEmailActivity : BaseActivity<AccountViewModel>() {
    companion object {
        fun star(context: Context) {
            context.startActivity<BindEmailActivity>()
        }
    }

    //是否重发验证码
    private var isResend = true
    /**
     * Remaining ticks before the code can be requested again; it counts down from 60 and is reset
     * to 60 when it reaches zero.
     */
    private var countdown = 60

    //倒计时定时器
    private val networkTimer = RxTimer()

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<View>(R.id.toolbar))
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))

        findViewById<View>(R.id.toolbar).findViewById<Toolbar>(R.id.toolbar)
            .setBackgroundColor(ColorUtils.getColor(R.color.white))

        findViewById<View>(R.id.toolbar).findViewById<Toolbar>(R.id.toolbar)
            .findViewById<TextView>(R.id.tv_title).text = getString(R.string.bind_email)

        findViewById<View>(R.id.toolbar).findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back)

        findViewById<View>(R.id.toolbar).findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        GlobalVar.bindEmailPageTip.value?.run {
            findViewById<TextView>(R.id.tips).setText(this)
        }

        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            // While a countdown is running, isResend is false and taps are ignored.
            if (isResend) {
                //获取验证码
                if (findViewById<MyEditText>(R.id.tv_email).textEx.isEmpty())
                    // With an empty address, the method only shows a toast and returns, so
                    // isResend stays true and no timer starts.
                    return@setOnClickListener MyToast.show("請輸入信箱")
                // The flag is cleared and the timer started before the request is sent, so repeat
                // taps during the countdown do nothing whether or not the request succeeds.
                isResend = false
                resendCode()
                mViewModel.getBindEmailCode(BindEmailBean(findViewById<MyEditText>(R.id.tv_email).textEx))
            }
        }

        findViewById<TextView>(R.id.bind).setOnClickListener {
            // Both fields must be filled, and they are checked in order, so a missing email is
            // reported before a missing code.
            if (findViewById<MyEditText>(R.id.tv_email).textEx.isEmpty())
                return@setOnClickListener MyToast.show("請輸入信箱")

            if (findViewById<MyEditText>(R.id.tv_code).textEx.isEmpty())
                return@setOnClickListener MyToast.show("請輸入驗證碼")
            mViewModel.setUserBindEmail(
                BindEmailBean(
                    findViewById<MyEditText>(R.id.tv_email).textEx,
                    findViewById<MyEditText>(R.id.tv_code).textEx
                )
            )
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer here stops its callback from touching views after the activity is
        // destroyed.
        networkTimer.cancel()
    }

    private fun resendCode() {
        // Each tick lowers countdown by one. Starting from 60, the first tick shows "59" plus the
        // seconds suffix. The tick that reaches 0 restores the send label and white text, resets
        // countdown to 60, reopens sending and cancels the timer.
        networkTimer.interval {
            countdown--
            if (countdown == 0) {
                isResend = true
                countdown = 60
                findViewById<TextView>(R.id.tv_send).setTextColor(ColorUtils.getColor(R.color.white))
                networkTimer.cancel()
                findViewById<TextView>(R.id.tv_send).text = getString(R.string.send_code)
            } else {
                findViewById<TextView>(R.id.tv_send).text = "$countdown${getString(R.string.resend_seconds)}"
            }
        }
    }


    override fun getLayout(): Int {
        return R.layout.activity_bind_email
    }

    override fun liveData() {
        // Any emission shows the same toast; the emitted value is not read.
        mViewModel.isCode.observe(this) {
            MyToast.show(getString(R.string.code_sent_successfully))
        }

        mViewModel.rewardMsg.observe(this) {
            MyToast.show(it.rewardMsg)
            // finish is posted through the bind view 500 ms after the toast is shown, rather than
            // called at once.
            findViewById<TextView>(R.id.bind).postDelayed({
                finish()
            }, 500)
        }
    }
}
