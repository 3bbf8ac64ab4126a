/*
 * Shows the activity_test layout and does nothing else: initView and liveData are empty, so no
 * view is set up and no view model data is observed.
 */
package com.mellarex.kaihe.ui.activity

import android.content.Context
import android.os.Bundle

import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.data.vm.MainViewModel

import org.jetbrains.anko.startActivity

class TestActivity : BaseActivity<MainViewModel>() {
    override fun getLayout(): Int {
        return R.layout.activity_test
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun liveData() {
    }
    companion object{
        /**
         * Starts this screen with no extras.
         */
        fun star(context: Context){
            context.startActivity<TestActivity>()
        }
    }
}
