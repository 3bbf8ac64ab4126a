/*
 * Converts between dp, sp and px using the current display metrics, and reports screen and
 * navigation-bar sizes. Conversions read density or scaledDensity from the given context, or from
 * MyApplication.context where none is passed. Most conversions round by adding 0.5 before
 * truncating to Int. Navigation-bar detection compares the real display height from getRealSize
 * with the metrics height, except on two device brands, where a global setting decides instead.
 */
package com.mellarex.kaihe.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.Window

import com.mellarex.kaihe.app.MyApplication

/**
 *
 * DisplayUtil dip转px px转dip
 *
 */
object DisplayUtil {
    /**
     * px转dip
     */
    fun px2dp(context: Context, pxValue: Float): Int {
        // Rounds to the nearest value for positive input: 44 px at density 3.0 gives 14.67 + 0.5 =
        // 15.17, which truncates to 15.
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * dip转px
     */
    fun dp2px(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }


    /**
     * 支持中心点对齐的dp2px
     */
    fun dp2px1(context: Context, dipValue: Float): Int {
        // Subtracts 0.5 before truncating, so 10 dp at density 1.5 gives 15 - 0.5 = 14.5, then 14,
        // one less than the 15 that dp2px returns.
        val scale = context.resources.displayMetrics.density
        return (dipValue * scale - 0.5f).toInt()
    }

    /**
     * dip转化成px 没有四舍五入
     */
    fun realDp2px(context: Context, dipValue: Float): Int {
        return (dipValue * context.resources.displayMetrics.density).toInt()
    }

    /**
     * px转sp
     */
    fun px2sp(context: Context, pxValue: Float): Int {
        // scaledDensity includes the user's font-size setting, so the result changes when that
        // setting changes.
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (pxValue / fontScale + 0.5f).toInt()
    }

    /**
     * sp转px
     */
    fun sp2px(context: Context, spValue: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }

    /**
     * 获得屏幕的宽度
     */
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    /**
     * 获得屏幕的高度
     */
    fun getScreenHeight(context: Context): Int {
        // The metrics height can leave out system bars, so it may be smaller than the real height
        // from getScreenResolutionHeight; isShowNavigationBar relies on that gap.
        return context.resources.displayMetrics.heightPixels
    }


    /**
     * 获取屏幕像素密度
     */
    fun getDisplayDensity(context: Context?): Float {
        if (context != null) {
            val resource: Resources? = context.getResources()
            if (resource != null) {
                val dm: DisplayMetrics? = resource.getDisplayMetrics()
                if (dm != null) {
                    return dm.density
                }
            }
        }
        // A negative result tells callers that no density was available from the context,
        // resources or metrics.
        return -1F
    }



    /**
     * 获取虚拟按键的高度
     *
     * @param window
     * @return
     */
    fun getNavigationBarHeight(window: Window): Int {
        var result = 0
        // Uses the application context rather than the window's, so MyApplication.context must be
        // set before this is called.
        val context: Context = MyApplication.context
        if (isShowNavigationBar(window, context)) {
            val resourceId: Int =
                context.getResources().getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                // The size comes from the platform's own navigation_bar_height dimen. The method
                // returns 0 when the bar is judged hidden or the dimen is not found.
                result = context.getResources().getDimensionPixelSize(resourceId)
            }
            return result
        }
        return result
    }


    /**
     * 该方法需要在View完全被绘制出来之后调用，否则判断不了
     * 在比如 onWindowFocusChanged（）方法中可以得到正确的结果
     *
     * @param window
     * @param context
     * @return true 显示了虚拟按键，false,隐藏了虚拟按键
     */
    private fun isShowNavigationBar(window: Window, context: Context): Boolean {
        val realSize = Point()
        window.windowManager.defaultDisplay.getRealSize(realSize) //屏幕总像素高
        window.decorView.height //不具备判断显示与隐藏功能
        if (Build.BRAND.equals("huawei", ignoreCase = true) || Build.BRAND.equals(
                "xiaomi",
                ignoreCase = true
            )
        ) { //华为或小米机型
            // On these brands, a nonzero force_fsg_nav_bar global setting means the bar is hidden.
            // A missing setting defaults to 0, which counts as shown.
            return if (Settings.Global.getInt(
                    context.contentResolver,
                    "force_fsg_nav_bar",
                    0
                ) != 0
            ) false else true
        } else {
            //可用高度，正好等于内容显示高度+状态栏高度（无导航栏时）
            val displayHeight: Int = context.getResources().getDisplayMetrics().heightPixels
            //如果两者第一次不一致，在有导航栏的情况下，相差导航栏高度；若相同则说明没有导航栏
            val isNavShow= realSize.y - displayHeight > 100
            MyLog.d("DeviceResolution", "Device height -> $displayHeight")
            MyLog.d("DeviceResolution", "Device height -> " + realSize.y)
            // A gap of more than 100 px counts as a bar. For example, a real height of 2400 and a
            // metrics height of 2280 differ by 120, giving true, while a gap of 80 gives false.
            return isNavShow
        }
    }


    /**
     * 屏幕分辨率高度
     *
     * @return 返回包含导航backBar的高度
     */
    fun getScreenResolutionHeight(window: Window): Int {
        val realSize = Point()
        window.windowManager.defaultDisplay.getRealSize(realSize) //屏幕总像素高
        return realSize.y
    }




    /**
     * sp字体等比缩放
     * @param scale 未使用
     * @param srcDp 原始尺寸
     */
    fun scale2Px(scale: Float, srcDp: Int): Int {
        val context: Context = MyApplication.context
        val scaledDensity = context.resources.displayMetrics.scaledDensity
        // scale is ignored: srcDp 10 at scaledDensity 2.0 → 20.
        return (srcDp*scaledDensity).toInt()
    }



    /**
     * 横/纵向长度等比缩放
     * @param scale 缩放比例
     * @param srcPx 原始像素
     */
    fun scale(scale: Float, srcPx: Int): Int {
        // Multiplies, then truncates: 101 px at scale 0.5 gives 50.5, which is returned as 50. The
        // value is logged under this object's class name.
        val newPx = srcPx*scale
        MyLog.d(this,"$srcPx -> $newPx")
        return newPx.toInt()
    }
}
