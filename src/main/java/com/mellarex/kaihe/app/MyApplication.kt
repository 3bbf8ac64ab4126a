/*
 * Sets up process-wide state at app start: default pull-to-refresh styling, the image pipeline,
 * several analytics, ad and chat SDKs, and a persisted advertising ID. The companion's
 * activityStack lists live activities in creation order; BaseActivity adds each one in onCreate
 * and removes it in onDestroy, and finishAllActivity empties it. The companion's context is
 * assigned in onCreate, so reading it or calling getInstance before then throws, because it is
 * lateinit.
 */
package com.mellarex.kaihe.app

import android.app.Activity
import android.content.Context

import androidx.multidex.MultiDexApplication

import com.facebook.FacebookSdk
import com.facebook.drawee.backends.pipeline.Fresco
import com.five_corp.ad.FiveAd
import com.five_corp.ad.FiveAdConfig
import com.google.android.play.core.splitcompat.SplitCompat
import com.mellarex.kaihe.R
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.util.AdvertisingIdClient
import com.kochava.base.Tracker
import com.meiqia.core.callback.OnInitCallback
import com.meiqia.meiqiasdk.util.MQConfig
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.singular.sdk.Singular
import com.singular.sdk.SingularConfig

import java.util.UUID
import java.util.concurrent.Executors

class MyApplication : MultiDexApplication() {

    /**
     * Returns false for a null activity; otherwise returns whether the list held the activity and
     * dropped it.
     */
    fun removeActivity(activity: Activity?): Boolean {
        return if (activity == null) false else activityStack.remove(activity)
    }

    /**
     * Returns the earliest-added activity still listed, and throws IndexOutOfBoundsException when
     * the list is empty.
     */
    fun getActivity(): Activity {
        return activityStack[0]
    }


    companion object {
        /**
         * Holds activities in creation order; only finishAllActivity reads it under a lock.
         */
        val activityStack = ArrayList<Activity>()

        lateinit var context: MyApplication
        var homeFirst: Int = 0
        var puckFirst: Int = 0
        var myFirst: Int = 0
        var mallFirst: Int = 0

        var advertiseMap: MutableMap<String, String> = mutableMapOf()

        fun getInstance(): Context {
            return context
        }


        fun finishAllActivity() {
            // Works on a snapshot because removeActivity changes the list inside the loop, and
            // iterating the list itself would throw ConcurrentModificationException. The later
            // remove in each activity's onDestroy finds nothing and returns false.
            val copy = synchronized(activityStack) {
                ArrayList(activityStack)
            }
            for (activity in copy) {
                removeActivity(activity)
                activity.finish()
            }
        }


        fun removeActivity(activity: Activity?): Boolean {
            return if (activity == null) false else activityStack.remove(activity)
        }
    }


    override fun onCreate() {
        super.onCreate()
        // Runs for every new SmartRefreshLayout, and each run rewrites ClassicsFooter's static
        // loading texts from the current context's resources.
        SmartRefreshLayout.setDefaultRefreshInitializer { context, layout ->
            layout.setPrimaryColorsId(R.color.mainColor)
            layout.setDisableContentWhenRefresh(true)
            layout.setDisableContentWhenLoading(true)
            layout.setEnableLoadMoreWhenContentNotFull(false)
            ClassicsFooter.REFRESH_FOOTER_LOADING = context.getString(R.string.loading)
            ClassicsFooter.REFRESH_FOOTER_FINISH = context.getString(R.string.loading_finish)
        }
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            MaterialHeader(context).setColorSchemeResources(
                R.color.mainColor,
                R.color.yellow,
                R.color.green,
                R.color.blue
            )
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            ClassicsFooter(context).setDrawableSize(20f)
        }
        // The refresh lambdas above take their own context parameter, so registering them before
        // this assignment is fine.
        context = this
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()
        Fresco.initialize(this)


        MQConfig.init(this, "YOUR_MEIQIA_APP_KEY", object : OnInitCallback {
            override fun onSuccess(clientId: String) {
            }

            override fun onFailure(code: Int, message: String) {
            }
        })

        /**
         * Singular
         */
        val config = SingularConfig(
            getString(R.string.singular_key),
            getString(R.string.singular_secret)
        ).withSessionTimeoutInSec(120)
        // Uses the companion context, so this must come after it is assigned.
        Singular.init(context, config)
        // Returns right away; the ID is stored on a background thread, possibly after onCreate has
        // finished.
        initAdid()

        FiveAd.initialize(this, FiveAdConfig("YOUR_FIVE_APP_ID"))

        Tracker.configure(Tracker.Configuration(applicationContext).setAppGuid("YOUR_KOCHAVA_APP_GUID"))

    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext so split-install code and resources are available before
        // onCreate.
        SplitCompat.install(this)
    }


    /**
     * Keeps the first ad ID ever saved: a new value is written only while the stored adid is
     * empty. The Google ad ID is fetched off the main thread. If it is null or empty, a random
     * UUID of 36 characters is saved instead. Any exception is printed, and the stored value is
     * left as it was.
     */
    private fun initAdid() {
        Executors.newSingleThreadExecutor().execute {
            try {
                val cacheInfo = AdvertisingIdClient.getGoogleAdId(applicationContext) ?: ""
                if (cacheInfo.isNotEmpty()) {
                    SharedPreferencesInfo.getInstance().let {
                        if (it.adid.isEmpty()) it.adid = cacheInfo
                    }
                } else {
                    SharedPreferencesInfo.getInstance().let {
                        if (it.adid.isEmpty()) {
                            val adid = UUID.randomUUID().toString()
                            it.adid = adid
                        }
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

}
