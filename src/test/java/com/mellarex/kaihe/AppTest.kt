/*
 * Base class for tests that drive the app through its real startup. Before each test it resets the
 * shared backend, sets a device id and wipes the preference singleton, including the entities
 * cached in its fields. Every launched activity is recorded and torn down after the test, newest
 * first. Helpers advance the main looper while background threads answer (waitFor, settle), launch
 * and follow activities with Android-style pausing, find, read and tap views by their visible
 * text, and read toasts.
 */
package com.mellarex.kaihe

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.activity.MainActivity
import com.mellarex.kaihe.ui.activity.SplashActivity
import org.junit.Assert.assertTrue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import shopbackend.ShopBackend
import java.util.concurrent.TimeUnit

/**
 * Base of the job tests: the app as Android starts it (manifest providers, then the launcher), talking
 * to the backend stand-in on a loopback port.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * Robolectric gives each sandbox its own class loader, so this lazy backend starts once per
     * sandbox, on first access.
     */
    companion object {
        /** One backend per Robolectric sandbox: ServiceCreator keeps the base URL it first read. */
        val backend: ShopBackend by lazy { ShopBackend().also { URL.BASE_URL = it.start() } }
    }

    @Before
    fun bootLikeAndroid() {
        // Android starts manifest providers before activities; Robolectric leaves this step to the
        // test.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider::class.java)
        // The first test's access here also starts the backend and sets BASE_URL; later tests only
        // call reset.
        backend.reset()
        // A device has an Android id; the app signs guests in with it.
        android.provider.Settings.Secure.putString(
            org.robolectric.RuntimeEnvironment.getApplication().contentResolver,
            android.provider.Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4a60")
        // Singletons outlive a test inside one sandbox: start every test logged out, with fresh settings.
        SharedPreferencesInfo.getInstance().let { prefs ->
            prefs.edit().clear().commit()
            // ...including the entities the preference delegates keep in memory.
            prefs.javaClass.declaredFields.forEach { f ->
                f.isAccessible = true
                (f.get(prefs) as? com.mellarex.kaihe.global.EntityProperty<Any?>)?.entity = null
            }
        }
    }

    /** Runs the main looper (and lets network threads answer) until [done] holds. */
    fun waitFor(timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            // done is checked before each round, so a condition that already holds returns without
            // running the looper. The deadline is wall-clock time, and a timeout fails the test
            // instead of returning.
            assertTrue("timed out waiting", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /** Lets time pass on the main looper while background work answers. */
    fun settle(ms: Long = 1000) {
        // Runs ms / 50 rounds of 50 ms looper time plus 10 ms real sleep. The default 1000 gives
        // 20 rounds, about 200 ms real; any value under 50 does nothing.
        repeat((ms / 50).toInt()) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(10) }
    }

    /**
     * Holds every controller built by launch, in creation order, so teardown can walk newest
     * first.
     */
    private val launched = mutableListOf<ActivityController<*>>()

    /** Activities live only as long as their test: the app's static observers must not see old ones. */
    @After
    fun closeActivities() {
        // Closing newest first mirrors a back stack. Each step rechecks the state, so an activity
        // the test already paused, stopped or destroyed is only moved forward. runCatching keeps
        // one failure from skipping the rest.
        launched.asReversed().forEach { c ->
            if (state(c) == Lifecycle.State.RESUMED) runCatching { c.pause() }
            if (state(c).isAtLeast(Lifecycle.State.STARTED)) runCatching { c.stop() }
            if (state(c) != Lifecycle.State.DESTROYED && !c.get().isDestroyed) runCatching { c.destroy() }
        }
    }

    /**
     * Every launched activity must be a LifecycleOwner, otherwise this cast throws.
     */
    private fun state(c: ActivityController<*>) = (c.get() as LifecycleOwner).lifecycle.currentState

    /** Builds and resumes [cls] (started for a result by [caller]); as on Android, the activity resumed until then is paused first. */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null, caller: Activity? = null): ActivityController<T> {
        // Only resumed activities are paused; a destroyed splash, for example, is skipped.
        launched.filter { state(it) == Lifecycle.State.RESUMED }.forEach { it.pause() }
        // The calling activity is set before setup, so it is already visible in onCreate.
        return (if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent))
            .also { launched += it; if (caller != null) shadowOf(it.get()).setCallingActivity(caller.componentName) }.setup()
    }

    /** The activity [from] started last, built and resumed as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun follow(from: Activity): ActivityController<Activity> {
        // Robolectric consumes the recorded intent, so each started intent is followed once.
        val next = shadowOf(from).nextStartedActivity
        // This check runs before the !! below, so a missing intent fails with a message instead of
        // an NPE.
        assertTrue("no activity was started", next != null)
        return launch(Class.forName(next.component!!.className) as Class<Activity>, next)
    }

    /** The program's start: the launcher splash passes to MainActivity. */
    fun startApp(): ActivityController<MainActivity> {
        val splash = launch(SplashActivity::class.java)
        // Two seconds of looper time let the splash post its start of the next activity.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val next = shadowOf(splash.get()).nextStartedActivity
        if (!splash.get().isDestroyed) splash.pause().stop().destroy()
        // MainActivity is built from the splash's own intent, keeping its extras.
        val main = launch(MainActivity::class.java, next)
        settle()
        return main
    }

    /** Visible texts under [v]. */
    fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The shown view under [v] whose text is [text]. */
    fun find(v: View, text: String): View? = when {
        !v.isShown -> null
        // Only a full, exact text match counts; the first hit in depth-first order wins.
        v is TextView && v.text?.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Taps the view showing [text] (or its nearest clickable parent). */
    fun tap(root: View, text: String) {
        var v: View? = find(root, text) ?: throw AssertionError("no view shows \"$text\" in ${texts(root)}")
        // Climbs to the nearest parent with a click listener, so labels inside clickable rows
        // work. If none has one, v ends null and the !! throws.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        // This gives click handlers 300 ms to post and run their follow-up work.
        settle(300)
    }

    /** The latest toast's text (ToastUtils shows it in its own view). */
    fun toast(): String? {
        val t = org.robolectric.shadows.ShadowToast.getLatestToast() ?: return null
        // A plain toast yields its text here; otherwise the custom view is searched for its first
        // TextView, shown or not.
        org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.let { return it }
        fun find(v: View?): String? = when (v) {
            is TextView -> v.text.toString()
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(t.view)
    }
}
