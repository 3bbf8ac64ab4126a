/*
 * Lets the user change their nickname: the field is prefilled from the user info stored in
 * SharedPreferencesInfo. A non-empty name is sent through AccountViewModel. When isConfirm reports
 * true, the cached user gets the new nickname and the screen returns RESULT_OK.
 */
package com.mellarex.kaihe.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.data.entity.NameUpdateDate
import com.mellarex.kaihe.data.vm.AccountViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.widget.MyEditText
import com.mellarex.kaihe.util.MyToast

class EditNameActivity : BaseActivity<AccountViewModel>() {
    override fun getLayout(): Int {
        return R.layout.activity_edit_name
    }

    override fun initView(savedInstanceState: Bundle?) {

        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.toolbar))
        BarUtils.setStatusBarColor(this,ColorUtils.getColor(R.color.white))
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ColorUtils.getColor(R.color.white))
        findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.tv_title).text=getString(R.string.change_name)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        // With no stored user the field stays empty.
        val user = SharedPreferencesInfo.getInstance().getUserInfo()
        if(user!=null) {
            findViewById<MyEditText>(R.id.et_name).setText(user.nickname)
        }
        findViewById<TextView>(R.id.btn_change).setOnClickListener {

            // An empty name shows a toast and sends nothing.
            val name = findViewById<MyEditText>(R.id.et_name).textEx
            if (name.isEmpty()) {
                MyToast.show(getString(R.string.name_is_required))
                return@setOnClickListener
            }
            getMViewModel().setNickNameUpdate(NameUpdateDate(findViewById<MyEditText>(R.id.et_name).textEx))
        }

    }

    /**
     * Only true is handled; false or null just hides the dialog and keeps the screen open.
     */
    override fun liveData() {
        getMViewModel().isConfirm.observe(this) {
            hideLadingDialog()
            if(it == true){
                val user = SharedPreferencesInfo.getInstance().getUserInfo()
                if(user!=null){

                    // The value is read from the field again when confirmation arrives, so it
                    // reflects any edits made after the request was sent.
                    user.nickname =findViewById<MyEditText>(R.id.et_name).textEx
                }
                // Writing the cache back keeps other screens showing the new nickname without
                // another request.
                SharedPreferencesInfo.getInstance().setUserInfo(user)
                setResult(RESULT_OK, Intent())
                finish()
            }
        }
    }
}
