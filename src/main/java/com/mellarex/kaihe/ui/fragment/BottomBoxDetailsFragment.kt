/*
 * Shows a blind box's details as server HTML in a WebView and tells the caller once loading
 * finishes. The box id comes from the arguments written by newInstance and is used to build the
 * page URL under URL.BASE_URL. MyWebChromeClient forwards each progress update to Progress. When
 * progress reaches 100, Progress invokes the optional menuClickListener with 0 after a 700 ms
 * delay. loadData and liveData do nothing because the WebView loads the content itself.
 */
package com.mellarex.kaihe.ui.fragment

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseFragment
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.data.vm.CommentViewModel

class BottomBoxDetailsFragment : BaseFragment<CommentViewModel>() {
    override val layout: Int get() {
        return R.layout.fragment_bottom_box_details
    }

    private var blindBoxId = 0
    private var menuClickListener: ((Int) -> Unit?)? = null

    override fun initView(view: View) {
        // If the key is missing, getInt yields 0, so the URL is built with id=0.
        arguments?.let { it -> blindBoxId = it.getInt(BOXID) }
        // Example: an id of 42 gives BASE_URL followed by api/blindBox/html/v1.0.0?id=42.
        val url = "${URL.BASE_URL}api/blindBox/html/v1.0.0?id=$blindBoxId"
        requireView().findViewById<WebView>(R.id.webView).loadUrl(url)
        requireView().findViewById<WebView>(R.id.webView).scrollBarStyle =
            WebView.SCROLLBARS_OUTSIDE_OVERLAY
        requireView().findViewById<WebView>(R.id.webView).settings.setSupportZoom(false)

        requireView().findViewById<WebView>(R.id.webView)
            .setWebChromeClient(MyWebChromeClient())
    }

    /**
     * Each call with 100 schedules its own callback, so repeated reports of 100 invoke the
     * listener repeatedly.
     */
    private fun Progress(newProgress: Int) {
        if (newProgress == 100) {
            requireView().findViewById<WebView>(R.id.webView).postDelayed({
                menuClickListener?.invoke(0)
            }, 700)
        }
    }

    private inner class MyWebChromeClient : WebChromeClient() {

        override fun onReceivedTitle(view: WebView?, title: String?) {
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            this@BottomBoxDetailsFragment.Progress(newProgress)
        }

        /**
         * Returning true tells the WebView the file request is handled; filePathCallback is not
         * called here.
         */
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams,
        ): Boolean {
            return true
        }
    }

    override fun loadData() {
    }

    override fun liveData() {
    }

    companion object {
        /**
         * Bundle key shared by newInstance and initView for the box id.
         */
        const val BOXID = "blindBoxId"
        fun newInstance(
            boxid: Int,
            menuClickListener: ((Int) -> Unit)? = null,
        ): BottomBoxDetailsFragment {
            val fragment = BottomBoxDetailsFragment()
            fragment.menuClickListener = menuClickListener
            fragment.arguments = Bundle().apply {
                putInt(BOXID, boxid)
            }
            return fragment
        }
    }
}
