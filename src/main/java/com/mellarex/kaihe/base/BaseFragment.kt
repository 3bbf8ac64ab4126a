/*
 * Base fragment that inflates `layout`, owns a typed view model and runs coroutines on the main
 * thread. The lifecycle callbacks fix the order of the subclass hooks: `onCreate` calls `args` to
 * build `mViewModel`, `onViewCreated` passes the inflated view to `initView`, `onActivityCreated`
 * stores the host activity and calls `liveData`, and the first `onResume` calls `loadData`.
 * `onDestroy` cancels the fragment's coroutine scope.
 */
package com.mellarex.kaihe.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.network.genericClass
import com.mellarex.kaihe.network.genericInstance
import com.mellarex.kaihe.ui.activity.LoginActivity
import com.mellarex.kaihe.ui.dialog.LoadingDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * The fragment is its own `CoroutineScope` through `MainScope`, so coroutines launched here run on
 * the main dispatcher until `onDestroy` cancels them.
 */
abstract class BaseFragment<X: BaseViewModel> : Fragment() , CoroutineScope by MainScope(){
    var mActivity: FragmentActivity? = null
    protected lateinit var mViewModel: X
    /**
     * A function named `getMViewModel` would clash on the JVM with the getter generated for
     * `mViewModel`, so it gets another JVM name.
     */
    @JvmName("viewModelOf") protected fun getMViewModel() = mViewModel
    /**
     * Set after the first `loadData` and never reset, so `loadData` runs once per fragment
     * instance, even when the view is recreated and the fragment resumes again.
     */
    private var loaded = false

    @get:LayoutRes abstract val layout: Int

    val loadingDialog: LoadingDialog by lazy { LoadingDialog() }

    /**
     * Reading `mViewModel` before it has been assigned throws, so callers can check here first.
     */
    fun ismViewModelinitialized(): Boolean = ::mViewModel.isInitialized

    /**
     * Returns true when no token is stored, after starting `LoginActivity`, and false when a token
     * exists; `isLogins` makes the same check without opening any screen.
     */
    fun isLogin(): Boolean
        = if (SharedPreferencesInfo.instance.token.isEmpty()) {
            LoginActivity.star(requireContext())
            true
        } else false

    val isLogins: Boolean
        get() = SharedPreferencesInfo.instance.token.isEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        args()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // `mActivity` stays null until here, so `showLoadingDialog` called earlier shows nothing.
        mActivity = activity
        liveData()
    }

    override fun onResume() {
        super.onResume()
        if(!loaded) {
            loadData()
            loaded = true
        }
    }

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }

    abstract fun loadData()

    /**
     * 初始化View
     * @param view View
     */
    abstract fun initView(view: View)

    abstract fun liveData()

     open fun args() {
         // The factory ignores `modelClass` and builds the instance with `genericInstance`. The
         // provider calls it only when no view model under the key from `genericClass` is stored
         // for this fragment yet.
         mViewModel = ViewModelProvider(this , object : ViewModelProvider.Factory {

             override fun <T : ViewModel> create(modelClass: Class<T>): T =
                 genericInstance(this@BaseFragment, this@BaseFragment) as T
         }).get(genericClass(this))
    }

    protected fun shareViewModel() {
        // This builds the view model the same way but scopes it to the host activity, so fragments
        // there asking for the same class share one instance. It replaces what `args` assigned,
        // and `requireActivity` throws if the fragment is not attached.
        mViewModel = ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return genericInstance(this@BaseFragment, this@BaseFragment) as T
            }
        }).get(genericClass(this))
    }

    fun showLoadingDialog(message: String) {
        // An empty message keeps the dialog's previous text.
        if (message.isNotEmpty()) {
            loadingDialog.setMessage(message)
        }
        loadingDialog.run {
            // `isFinishing == false` also rejects a null `mActivity`, and nothing is shown while
            // the dialog is already added, so repeated calls show it at most once.
            if (!isAdded && this@BaseFragment.mActivity?.isFinishing == false) {
                this.showNow(this@BaseFragment.childFragmentManager, "loading")
            }
        }
    }

    fun hideLadingDialog() {
        // When the dialog is not attached, `dismiss` is skipped, so calling this twice or before
        // showing does nothing.
        if (loadingDialog.isAdded) loadingDialog.dismiss()
    }
}
