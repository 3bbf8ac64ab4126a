/*
 * Hosts the app's four bottom-tab screens (home, mall, depot, my) as fragments in one container,
 * showing one and hiding the rest. The tab bar, the "main" event and switchContent all route
 * through defaultIndex and currentFragment to pick the visible fragment and the status-bar colour.
 * Lifecycle hooks start remote work through MainViewModel: config, user detail or device login,
 * dictionaries, payment channels and a delayed version check. LiveEventBus observers react to push
 * links, a red-dot badge count and tab-change requests. Push setup waits for a short delay, and
 * back needs two presses within two seconds to close every activity.
 */
package com.mellarex.kaihe.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.Fragment
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.ashokvarma.bottomnavigation.ShapeBadgeItem
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.facebook.appevents.AppEventsLogger
import com.mellarex.kaihe.R
import com.mellarex.kaihe.app.MyApplication
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.data.entity.OperAddBean
import com.mellarex.kaihe.data.entity.UpgradeBean
import com.mellarex.kaihe.data.entity.linkUrlBean
import com.mellarex.kaihe.data.vm.MainViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.router.Router
import com.mellarex.kaihe.ui.dialog.PushDialog
import com.mellarex.kaihe.ui.dialog.UpgradeDialog
import com.mellarex.kaihe.ui.fragment.BarrageFragment
import com.mellarex.kaihe.ui.fragment.DepotFragment
import com.mellarex.kaihe.ui.fragment.HomeFragment
import com.mellarex.kaihe.ui.fragment.MallFragment
import com.mellarex.kaihe.ui.fragment.MyFragment
import com.mellarex.kaihe.util.MyToast
import com.igexin.sdk.PushManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_main.*
import org.json.JSONObject

class MainActivity : BaseActivity<MainViewModel>() {
    /**
     * A single badge object attached to the "my" tab; it starts transparent so it is invisible,
     * and the "reddot" observer recolours this same instance.
     */
    private val shapeBadgeItem = ShapeBadgeItem()
    /**
     * Fragments in tab order, so a list index equals a bottom-bar position (0 home, 1 mall, 2
     * depot, 3 my).
     */
    private val myFragments = mutableListOf<Fragment>()
    /**
     * Index of the visible tab; on recreation it is read back from the saved state under
     * CURRENT_INDEX.
     */
    private var defaultIndex = 0
    /**
     * Stays null until initView has built the list, and tab switches are ignored while it is null.
     */
    private var currentFragment: Fragment? = null
    override fun getLayout() = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        // Both ids are cleared on every creation, so later OperAddBean records start with empty
        // session and node ids until something sets them again.
        SharedPreferencesInfo.getInstance().nodeId = ""
        SharedPreferencesInfo.getInstance().sessionId = ""
        mViewModel.getOpenRecord()
        if (SharedPreferencesInfo.getInstance().isFirst) {
            SharedPreferencesInfo.getInstance().isFirst = false
            // The isFirst flag is cleared before the event is logged, so "first_app" is sent at
            // most once per stored preferences.
            AppEventsLogger.newLogger(this).logEvent("first_app")
        }
        // Push setup runs 1600 ms after layout, so any push permission dialog appears after the
        // screen has shown.
        frame_barrage.postDelayed({ initPushSDK() }, 1600)
        shapeBadgeItem.setShape(ShapeBadgeItem.SHAPE_OVAL)
            .setShapeColorResource(R.color.transparent)
            .setEdgeMarginInDp(this, 0)
            .setSizeInDp(this, 5, 5)
            .setSizeInPixels(25, 25)
            .setGravity(Gravity.TOP or Gravity.RIGHT)
        val fm = supportFragmentManager
        // A fresh start creates all four fragments; after recreation the fragment manager has
        // already restored them, and they are found again by their class-name tags.
        if (savedInstanceState == null) {
            val fragmentHome = HomeFragment()
            val fragmentMall = MallFragment()
            val fragmentDepot = DepotFragment()
            val fragmentMy = MyFragment()
            myFragments.add(fragmentHome)
            myFragments.add(fragmentMall)
            myFragments.add(fragmentDepot)
            myFragments.add(fragmentMy)
            // Each fragment is tagged with its simple class name, the same tag the restore branch
            // and switchContent use, so lookups stay consistent.
            val transaction = fm.beginTransaction()
                .add(R.id.container, fragmentHome, HomeFragment::class.java.simpleName)
                .add(R.id.container, fragmentMall, MallFragment::class.java.simpleName)
                .add(R.id.container, fragmentDepot, DepotFragment::class.java.simpleName)
                .add(R.id.container, fragmentMy, MyFragment::class.java.simpleName)
            // On a fresh start defaultIndex is 0, so only home stays visible.
            myFragments.forEachIndexed { index, fragment ->
                if (index != defaultIndex) {
                    transaction.hide(fragment)
                }
            }
            // commitAllowingStateLoss lets the transaction go through even after the state has
            // been saved, at the cost of losing it if the activity is then destroyed.
            transaction.commitAllowingStateLoss()
        } else {
            // Falls back to the current value (0) when the key is absent.
            defaultIndex =
                savedInstanceState.getInt(CURRENT_INDEX, defaultIndex)
            fm.findFragmentByTag(HomeFragment::class.java.simpleName)?.let {
                myFragments.add(it)
            }
            fm.findFragmentByTag(MallFragment::class.java.simpleName)?.let {
                myFragments.add(it)
            }
            fm.findFragmentByTag(DepotFragment::class.java.simpleName)?.let {
                myFragments.add(it)
            }
            fm.findFragmentByTag(MyFragment::class.java.simpleName)?.let {
                myFragments.add(it)
            }
            val transaction = fm.beginTransaction()
            // Recreated fragments may all come back visible, so each is explicitly shown or hidden
            // to match the restored tab.
            myFragments.forEachIndexed { index, fragment ->
                if (index == defaultIndex) {
                    transaction.show(fragment)
                } else {
                    transaction.hide(fragment)
                }
            }
            transaction.commitAllowingStateLoss()
        }
        bottom_navigation_bar
            .setMode(BottomNavigationBar.MODE_FIXED)
            .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
            .addItem(
                BottomNavigationItem(
                    R.drawable.ic_home_selected,
                    getString(R.string.heom)
                ).setInactiveIconResource(R.drawable.ic_home_normal)
            )
            .addItem(
                BottomNavigationItem(
                    R.drawable.ic_mall_selected,
                    getString(R.string.mall)
                ).setInactiveIconResource(R.drawable.ic_mall_normal)
            )
            .addItem(
                BottomNavigationItem(
                    R.drawable.ic_depot_selected,
                    getString(R.string.box)
                ).setInactiveIconResource(R.drawable.ic_depot_normal)
            )
            .addItem(
                BottomNavigationItem(
                    R.drawable.ic_my_selected,
                    getString(R.string.mine)
                ).setInactiveIconResource(R.drawable.ic_my_normal)
                    .setBadgeItem(shapeBadgeItem)
            )
            .setActiveColor(R.color.often_gules)
            .setInActiveColor(R.color.black)
            .initialise()

        bottom_navigation_bar.setTabSelectedListener(object :
            BottomNavigationBar.SimpleOnTabSelectedListener() {
            override fun onTabSelected(position: Int) {
                // Updates defaultIndex before switchContent, because switchContent picks the
                // status-bar colour and the depot log from that field.
                currentFragment?.let {
                    defaultIndex = position
                    switchContent(it, myFragments[position])
                }
            }
        })
        // Passing false selects the tab without firing the listener, so no fragment switch runs
        // here; the fragments were already shown or hidden above.
        bottom_navigation_bar.selectTab(defaultIndex, false)
        // Guards against a restore that found fewer fragments than the saved index expects.
        if (defaultIndex < myFragments.size) {
            currentFragment = myFragments[defaultIndex]
        }
        LiveEventBus.get("push", String::class.java).observe(this) {
            val urlBean = GsonUtils.getGson().fromJson(it, linkUrlBean::class.java)
            // The payload is a JSON string parsed into linkUrlBean and handed to the router with
            // request code 21.
            Router.go(urlBean, this, 21)
        }
        LiveEventBus.get("reddot", Int::class.java).observe(this) {
            // Zero hides the badge by making it transparent, and any other count, negative
            // included, turns it red.
            if (it == 0) {
                shapeBadgeItem.setShapeColorResource(R.color.transparent)
            } else {
                shapeBadgeItem.setShapeColorResource(R.color.often_gules)
            }
        }
        LiveEventBus.get("main", String::class.java).observe(this) {
            // Waits 600 ms before switching. Names other than the four listed are ignored, and
            // each case moves the bar without its listener and then swaps the fragment directly.
            container.postDelayed({
                when (it) {
                    "home" -> {
                        bottom_navigation_bar.selectTab(0, false)
                        currentFragment?.let {
                            defaultIndex = 0
                            switchContent(it, myFragments[0])
                        }
                    }
                    "mall" -> {
                        bottom_navigation_bar.selectTab(1, false)
                        currentFragment?.let {
                            defaultIndex = 1
                            switchContent(it, myFragments[1])
                        }
                    }
                    "depot" -> {
                        bottom_navigation_bar.selectTab(2, false)
                        currentFragment?.let {
                            defaultIndex = 2
                            switchContent(it, myFragments[2])
                        }
                    }
                    "my" -> {
                        bottom_navigation_bar.selectTab(3, false)
                        currentFragment?.let {
                            defaultIndex = 3
                            switchContent(it, myFragments[3])
                        }
                    }
                }
            }, 600)
        }
    }

    private fun initPushSDK() {
        // If push was accepted before, the SDK starts straight away. Otherwise the dialog appears
        // only when isShowPush is set, and accepting it stores isPush so later launches skip the
        // dialog.
        if (SharedPreferencesInfo.getInstance().isPush) {
            PushManager.getInstance().initialize(applicationContext)
        } else {
            if (SharedPreferencesInfo.getInstance().isShowPush) {
                PushDialog.init(supportFragmentManager) {
                    SharedPreferencesInfo.getInstance().isPush = true
                    PushManager.getInstance().initialize(applicationContext)
                }.show()
            }
        }
    }

    /**
     * Reads defaultIndex rather than to, so callers must set the index first. Example: tapping tab
     * 2 sets defaultIndex to 2, records an OperAddBean tagged "prod_storage_box" with param
     * {"type":1}, then shows the depot fragment.
     */
    fun switchContent(from: Fragment, to: Fragment) {
        when (defaultIndex) {
            0 -> {//首页
                BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))
            }
            1 -> {//商城
                BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))
            }
            2 -> {//库存
                val jp = JSONObject()
                jp.put("type", 1)
                val operAdd = OperAddBean(
                    4,
                    3,
                    null,
                    101,
                    null,
                    null,
                    accountId = SharedPreferencesInfo.getInstance().accountId,
                    sessionId = SharedPreferencesInfo.getInstance().sessionId,
                    nodeId = SharedPreferencesInfo.getInstance().nodeId,
                    tag = "prod_storage_box",
                    param = jp.toString()
                )
                mViewModel.setOperAdd(operAdd)
                BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))
            }
            3 -> {//我的
                BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.transparent))
            }
        }
        // Selecting the tab that is already current changes nothing but the status bar.
        if (currentFragment != to) {
            currentFragment = to
            val transaction = supportFragmentManager.beginTransaction()
            // A fragment not yet added is added under its class-name tag, which keeps it findable
            // by the restore lookups.
            if (!to.isAdded) {
                transaction.hide(from)
                    .add(R.id.container, to, to.javaClass.simpleName)
                    .commitAllowingStateLoss()
            } else {
                to.onResume()
                transaction.hide(from).show(to).commitAllowingStateLoss()
            }
        }
    }

    /**
     * Runs on every return to the screen: refreshes config, repeats the per-tab status-bar colour
     * and refreshes the session.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.getAllConfig()
        when (defaultIndex) {
            0 -> {//首页
                BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))
            }
            1 -> {//商城
                BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))
            }
            2 -> {//库存
                BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))
            }
            3 -> {//我的
                BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.transparent))
            }
        }
        // A null token skips both calls; an empty token means device-id login and a non-empty one
        // fetches the user detail.
        SharedPreferencesInfo.getInstance().token?.let {
            if (it.isNotEmpty()) {
                mViewModel.getUserDetail()
            } else {
                mViewModel.loginByDeviceId()
            }
        }
    }

    private var _last: Long = 0
    /**
     * The first press only shows a toast. Example: a press at t=50,000 ms followed by one at
     * t=51,500 gives 1,500 ≤ 2,000, so the per-tab first flags and the advert map are reset and
     * all activities finish.
     */
    override fun onBackPressed() {
        val time = System.currentTimeMillis()
        if (time - _last <= 2000) {
            MyApplication.homeFirst = 0
            MyApplication.mallFirst = 0
            MyApplication.puckFirst = 0
            MyApplication.myFirst = 0
            MyApplication.advertiseMap.clear()
            MyApplication.finishAllActivity()
            MobclickAgent.onKillProcess(this)
        } else {
            MyToast.show(getString(R.string.two_times_quit))
        }
        // Updated on every press, so a third press is again measured against the press just before
        // it.
        _last = time
    }


    companion object {
        const val CURRENT_INDEX = "current_index"
        fun star(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            // CLEAR_TASK with NEW_TASK starts this screen as the root of a new task with the
            // previous activities removed, and also allows a non-activity context.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun liveData() {
        // The barrage fragment goes into its own frame, separate from the tab container, and
        // replace keeps only one instance there.
        supportFragmentManager.beginTransaction().replace(R.id.frame_barrage, BarrageFragment())
            .commitAllowingStateLoss()
        mViewModel.getAllDictType()
        mViewModel.getAllPaymentChannell()
        frame_barrage.postDelayed({
            // The version check waits 1500 ms after the other startup requests.
            mViewModel.getCheckVersion()
        }, 1500)
        mViewModel.userInfo.observe(this) {
            // Stores the user info, then calls setMasonry on the home fragment, which relies on
            // index 0 holding a HomeFragment.
            SharedPreferencesInfo.getInstance().userInfo = it
            (myFragments[0] as HomeFragment).setMasonry()
        }
        mViewModel.upgradeBean.observe(this) {
            it?.let { liveData_upgrade(it) }
        }
    }

    private fun liveData_upgrade(bean: UpgradeBean) {
        // A dialog appears only when updateFlag is 1, and the force setting comes from forceFlag
        // compared with 0.
        if (bean.updateFlag == 1) {
            UpgradeDialog.init(
                supportFragmentManager
            )
                .setVersion(bean.versionName)
                .setContent(bean.versionDescription)
                .setApkUrl(bean.downloadUrl)
                .setForce(bean.forceFlag == 0)
                .show()
        }
    }
}
