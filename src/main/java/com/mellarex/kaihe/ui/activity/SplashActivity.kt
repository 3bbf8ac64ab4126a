/*
 * Shows the splash layout, then after 2000 ms opens MainActivity and finishes itself, so pressing
 * back from the main screen does not return here.
 */
package com.mellarex.kaihe.ui.activity

import android.content.Context
import android.os.Bundle
import android.os.Handler

import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.data.vm.MainViewModel

import org.jetbrains.anko.startActivity

class SplashActivity : BaseActivity<MainViewModel>() {
    override fun getLayout(): Int {
        return R.layout.activity_splash
    }

    override fun initView(savedInstanceState: Bundle?) {
        Handler().postDelayed({
            MainActivity.star(this@SplashActivity)
            finish()
        },2000)
    }

    override fun liveData() {
    }
    companion object{
        /**
         * Starts the splash screen with no extras.
         */
        fun star(context: Context){
            context.startActivity<SplashActivity>()
        }
    }
}
