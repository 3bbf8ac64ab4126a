/*
 * Boots the app on Robolectric the way a device would and prints the visible text of the first
 * screen after the splash. The content provider is registered, a device id is set and ShopBackend
 * is started with URL.BASE_URL pointed at it, all before any activity exists. The test then builds
 * SplashActivity, advances the main looper two seconds, rebuilds whatever activity the splash
 * started from its intent, and prints what texts finds.
 */
package com.mellarex.kaihe

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.ui.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import shopbackend.ShopBackend

/**
 * The start: `mvn -B test -Dtest=AppStart` launches the LAUNCHER activity on Robolectric with the
 * backend stand-in on a loopback port, lets the splash pass and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        // Android starts the manifest's providers before any activity; Robolectric leaves that to us.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider::class.java)
        // This is set before any activity is built, so startup code reading ANDROID_ID finds a
        // value.
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().contentResolver,
            android.provider.Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4a60")
        val backend = ShopBackend()
        // BASE_URL is assigned before the splash is built, so requests made during startup reach
        // the local backend.
        URL.BASE_URL = backend.start()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Two seconds of looper time let the splash's delayed work run and start the next
        // activity.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        val next = shadowOf(splash.get()).nextStartedActivity
        if (splash.get().isFinishing) splash.pause().stop().destroy()
        // The next activity is rebuilt from the recorded intent, so its extras carry over.
        val main = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        // Twenty rounds of 100 ms looper time plus 50 ms real sleep give network threads time to
        // answer and post results.
        repeat(20) { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(50) }
        println("Screen: ${main.javaClass.simpleName}")
        texts(main.window.decorView).forEach { println("  $it") }
        backend.shutdown()
    }

    /**
     * Walks depth-first in child order and collects non-blank text from shown TextViews; a hidden
     * subtree contributes nothing.
     */
    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
