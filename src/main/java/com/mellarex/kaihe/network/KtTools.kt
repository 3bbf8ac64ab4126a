/*
 * Shared helpers for network calls and screen setup. The three call extensions subscribe to an API
 * Flowable after applying the scheduler transformer, then reduce each response to one callback.
 * Code 0 delivers the data, while other codes or failures deliver null, often after showing the
 * server message as a toast. The remaining functions set system UI flags, create instances from a
 * subclass's generic type argument, log signing certificate digests, join paths to the base URL,
 * parse timestamps and read the debuggable flag.
 */
package com.mellarex.kaihe.network

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.util.Base64
import android.util.Log
import android.view.View

import com.mellarex.kaihe.app.MyApplication
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.network.rx.RxSchedulers
import com.mellarex.kaihe.util.MyToast

import io.reactivex.Flowable

import java.lang.reflect.ParameterizedType
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat

import kotlinx.coroutines.CoroutineScope

import tv.amm.app.data.ArrayRs
import tv.amm.app.data.BaseRs
import tv.amm.app.data.ObjectRs
import tv.amm.app.network.rx.RxSubscriber

/**
 * A getter, so ServiceCreator.create runs on every access of api instead of being stored here.
 */
val api: ApiService get() = ServiceCreator.create(ApiService::class.java)

/**
 * Code 0 casts the response to ObjectRs and passes its data with 0. Code 2202 passes null and -1
 * without a toast. Any other code shows msg when present and passes null with that code. A
 * transport failure passes null with the failure code, so callers can branch on the second
 * argument.
 */
fun <T> Flowable<ObjectRs<T>>.callObjectVo(observer: (T?, Int) -> Unit): RxSubscriber<BaseRs> {
    val rxSubscriber = compose(RxSchedulers.io_main()).subscribeWith(object : RxSubscriber<BaseRs>() {

        @Suppress("UNCHECKED_CAST")
        override fun onSuccess(o: BaseRs) {
            if (o.code == 0) {
                o as ObjectRs<T>
                observer(o.data, 0)
            }else if (o.code == 2202){
                observer(null, -1)
            } else {
                o.msg?.let { MyToast.show(it) }
                observer(null, o.code)
            }
        }

        override fun onFailure(msg: String, code: Int) {
            observer(null, code)
        }
    })
    // The subscriber is returned so the caller keeps a handle on this subscription.
    return rxSubscriber
}

/**
 * Same flow as callObjectVo but for list responses and with no code passed on. Code 0 hands over
 * data, a non-zero code with a message shows it and passes null, and a failure passes null.
 */
fun <T> Flowable<ArrayRs<T>>.callArrayVo(
    observer: (ArrayList<T>?) -> Unit
): RxSubscriber<BaseRs> {
    val rxSubscriber = compose(RxSchedulers.io_main()).subscribeWith(object : RxSubscriber<BaseRs>() {

        @Suppress("UNCHECKED_CAST")
        override fun onSuccess(o: BaseRs) {
            if (o.code == 0) {
                o as ArrayRs<T>
                observer(o.data)
            } else {
                o.msg?.let {
                    MyToast.show(it)
                    observer(null)
                }
            }
        }

        override fun onFailure(msg: String, code: Int) {
            observer(null)
        }
    })
    return rxSubscriber
}

/**
 * Passes the whole BaseRs on code 0, for calls whose result is only success or not. Error handling
 * matches callArrayVo.
 */
fun Flowable<BaseRs>.callBaseVo(
    observer: (BaseRs?) -> Unit
): RxSubscriber<BaseRs> {
    val rxSubscriber = compose(RxSchedulers.io_main()).subscribeWith(object : RxSubscriber<BaseRs>() {

        override fun onSuccess(o: BaseRs) {
            if (o.code == 0) {
                observer(o)
            } else {
                o.msg?.let {
                    MyToast.show(it)
                    observer(null)
                }
            }
        }

        override fun onFailure(msg: String, code: Int) {
            observer(null)
        }
    })
    return rxSubscriber
}

/**
 * Keeps the current start, top and end padding and replaces only the bottom value.
 */
fun setPaddingBottom(view: View, value: Int) {
    view.setPadding(view.paddingStart, view.paddingTop, view.paddingEnd, value)
}

/**
 * 沉浸式布局，状态栏透明
 *
 * @param hideNavigation 为true时隐藏导航栏并将导航栏设为透明
 * @param hideLayoutNavigation 为true时布局延伸到导航栏下
 */
fun fullLayout(activity: Activity, hideNavigation: Boolean = false, hideLayoutNavigation: Boolean = false) {
    // hideNavigation wins over hideLayoutNavigation. Only the first branch hides the bars
    // themselves and makes the navigation bar transparent, while the second just lays content out
    // behind them.
    activity.window.decorView.systemUiVisibility = if (hideNavigation) {
        activity.window.navigationBarColor = Color.TRANSPARENT
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    } else if (hideLayoutNavigation) {
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    } else {

        /**
         * 是content能延伸到状态栏底下，而且是展示在最上层。如果没有设置SYSTEM_UI_FLAG_LAYOUT_STABLE，content会跟随状态栏、菜单栏的显示隐藏而上下移动
         */
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    // Applied after all three branches, so the status bar is always transparent after this call.
    activity.window.statusBarColor = Color.TRANSPARENT
}

/**
 * Needs the class to have an accessible no-argument constructor, otherwise newInstance throws.
 */
inline fun <reified T: Any> getInstance(): T = T::class.java.newInstance()

/**
 * Reads the first type argument of the superclass of clazzObj's runtime class, so a subclass of
 * Base<Foo> yields Foo, then builds it with its no-argument constructor. The superclass must be
 * parameterized with a concrete class or the casts fail.
 */
fun <T> genericInstance(clazzObj: Any): T {
    val t = (clazzObj.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
    return t.newInstance()
}

/**
 * Same lookup, but the type must have a public constructor taking a CoroutineScope, which receives
 * par.
 */
fun <T> genericInstance(clazzObj: Any, par: CoroutineScope): T {
    val t = (clazzObj.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
    return t.getConstructor(Class.forName("kotlinx.coroutines.CoroutineScope")).newInstance(par)
}



/**
 * Returns the resolved type argument without instantiating it.
 */
fun <T> genericClass(clazzObj: Any): Class<T>{
    return (clazzObj.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
}

/**
 * 获取facebook的hashKey
 */
fun getFacebookHashKey(activity: Activity){
    // Logs a Base64 SHA digest of each signing certificate under a fixed tag. A missing package or
    // algorithm is swallowed and nothing is logged.
    try {
        val packageInfo = activity.packageManager.getPackageInfo(
            activity.packageName,
            PackageManager.GET_SIGNATURES)
        val signatures = packageInfo.signatures
        for (signature in signatures) {
            val messageDigest = MessageDigest.getInstance("SHA")
            messageDigest.update(signature.toByteArray())
            Log.d("facebook_hash_key", "getFacebookHashKey: ${Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT)}")
        }
    }catch (e: PackageManager.NameNotFoundException) {

    }catch (e:NoSuchAlgorithmException){

    }
}

/**
 * Plain concatenation with no separator added, so any slash between the parts must already be in
 * one of them.
 */
fun buildUrl(url:String):String{
    return "${URL.BASE_URL}$url"
}

/**
 * Parses in the default time zone and converts milliseconds to whole seconds by truncating
 * division, so 1500 ms becomes 1. Text not matching the pattern makes parse throw.
 */
fun dateToStamp(s: String): Long {
    val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
    val date = simpleDateFormat.parse(s)
    return date!!.time / 1000
}

/**
 * True when the installed app is marked debuggable, and any exception while reading the flag
 * yields false.
 */
fun isDebugVersion():Boolean{
    return try {
        val targetContext = MyApplication.context
        val pi = targetContext.applicationInfo
        pi.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    } catch (e: Exception) {
        false
    }
}
