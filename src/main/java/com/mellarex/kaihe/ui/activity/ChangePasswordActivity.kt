/*
 * Lets the user change the login password. The button validates the three fields in order, then
 * sends the original, new and repeated password to the view model while a loading dialog is open.
 * The result arrives through isConfirm, which closes the dialog and, only on true, returns
 * RESULT_OK to the caller and finishes.
 */
package com.mellarex.kaihe.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.data.entity.LoginPwdUpdate
import com.mellarex.kaihe.data.vm.AccountViewModel
import com.mellarex.kaihe.ui.widget.MyEditText
import com.mellarex.kaihe.util.MyToast

class ChangePasswordActivity : BaseActivity<AccountViewModel>() {
    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.toolbar))
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))
        // the included toolbar layout holds a Toolbar with the same id
        val toolbar = findViewById<View>(R.id.toolbar).findViewById<Toolbar>(R.id.toolbar)
        toolbar.setBackgroundColor(ColorUtils.getColor(R.color.white));
        toolbar.findViewById<TextView>(R.id.tv_title).text = getString(R.string.change_password)
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.btn_change).setOnClickListener {
            setPwdUpdate()
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast. The
     * order is: original present, new present, new at least 6 characters, repeat present, repeat
     * equal to new. For example, a 5-character new password fails the length check before the
     * repeat field is read.
     */
    private fun setPwdUpdate() {
        if (findViewById<MyEditText>(R.id.or_password).textEx.isEmpty()) {
            MyToast.show(getString(R.string.enter_original_password))
            return
        }
        if (findViewById<MyEditText>(R.id.new_password).textEx.isEmpty()) {
            MyToast.show(getString(R.string.enter_new_password))
            return
        }
        if (findViewById<MyEditText>(R.id.new_password).textEx.length < 6) {
            MyToast.show(getString(R.string.password_not_digits))
            return
        }
        if (findViewById<MyEditText>(R.id.re_password).textEx.isEmpty()) {
            MyToast.show(getString(R.string.enter_repeat_new_password))
            return
        }
        // An exact string comparison, so a difference in letter case alone fails it.
        if (findViewById<MyEditText>(R.id.new_password).textEx != findViewById<MyEditText>(R.id.re_password).textEx) {
            MyToast.show(getString(R.string.password_does_not_match))
            return
        }
        // The loading dialog opened here is closed only by the isConfirm observer.
        showLoadingDialog("")
        mViewModel.setLoginPwdUpdate(
            LoginPwdUpdate(
                findViewById<MyEditText>(R.id.or_password).textEx,
                findViewById<MyEditText>(R.id.new_password).textEx,
                findViewById<MyEditText>(R.id.re_password).textEx
            )
        )
    }

    override fun liveData() {
        mViewModel.isConfirm.observe(this) {
            hideLadingDialog()
            // it == true treats false and null alike: the screen stays open with the dialog
            // hidden, so the user can try again.
            if (it == true) {
                // The empty Intent carries no extras; the caller learns only that the change
                // succeeded.
                setResult(RESULT_OK, Intent())
                finish()
            }
        }
    }

    override fun getLayout(): Int = R.layout.activity_change_password

}
