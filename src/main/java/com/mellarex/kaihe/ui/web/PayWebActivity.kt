/*
 * Shows a payment page in a WebView for an order passed in by intent, and picks the server
 * endpoint from a type string. initView styles the toolbar, sets up the WebView, builds a query
 * from the order fields, sends the stored token as an Authorization header and registers a
 * JavaScript bridge named "android". MyWebViewClient re-adds or removes that bridge on each
 * main-frame navigation, depending on URL.isOwn. Leaving by the back key or the toolbar arrow both
 * return RESULT_OK with an empty Intent.
 */
package com.mellarex.kaihe.ui.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.data.entity.OrderPayBean
import com.mellarex.kaihe.data.vm.WebViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import kotlinx.android.synthetic.main.activity_pay_web.*
import org.jetbrains.anko.startActivity

/**
 * 支付
 */

class PayWebActivity : BaseActivity<WebViewModel>() {

    private val type by lazy { intent.getStringExtra(TYPE) }
    /**
     * The cast fails if the extra is missing or of another type; it first runs when initView
     * builds the query.
     */
    private val data by lazy { intent.getSerializableExtra(DATA) as OrderPayBean }

    override fun getLayout() = R.layout.activity_pay_web
    override fun liveData() {}


    companion object {
        const val DATA = "data"
        const val TYPE = "type"
        /**
         * Callers must pass both extras, because initView reads both.
         */
        fun star(context: Context, data: OrderPayBean, type: String) {
            context.startActivity<PayWebActivity>(DATA to data, TYPE to type)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))
        toolbar.findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ColorUtils.getColor(R.color.white))
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back)
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            // The result is RESULT_OK whether or not payment finished, so the caller cannot tell
            // the outcome from the result code.
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }

        webview.setWebChromeClient(MyWebChromeClient())
        webview.setWebViewClient(MyWebViewClient())
        webview.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            loadsImagesAutomatically = true
            defaultTextEncodingName = "utf-8"
        }
        val url: String
        // For example, orderNo "A1" and coinPriceOptionsId 5 give
        // "orderNo=A1&coinPriceOptionsId=5". The values go in as they are, without encoding.
        val body = "orderNo=${data.orderNo}&coinPriceOptionsId=${data.coinPriceOptionsId}"
        val header: MutableMap<String, String> = HashMap()
        header["Authorization"] = SharedPreferencesInfo.instance.token

        // For "cvs" the query is appended to BASE_URL + "api/ecpay/preCvsOrder/v1.0.0?". Any type
        // not listed here leaves url as an empty string.
        url = when (type) {
            "ecpay" -> {
                URL.BASE_URL + "api/ecpay/preEcPayOrder/v1.0.0?$body"
            }
            "cvs" -> {
                URL.BASE_URL + "api/ecpay/preCvsOrder/v1.0.0?$body"
            }
            "myCash" -> {
                URL.BASE_URL + "app/myCash/preOrder/v1.0.0?$body"
            }
            "myCash_cvs" -> {
                URL.BASE_URL + "app/myCash/preCvsOrder/v1.0.0?$body"
            }
            "paypal" -> {
                URL.BASE_URL + "v2/pay?$body"
            }
            else -> {
                ""
            }
        }
        // The bridge is registered before the first load so the first page can call it. The name
        // "android" must match the one removed in MyWebViewClient.
        webview.addJavascriptInterface(
            AndroidJs(
                this,
                SharedPreferencesInfo.instance.token,
                SharedPreferencesInfo.instance.adid ?: ""
            ), "android"
        )
        // The Authorization header goes only with this first request. Pages the WebView loads
        // later do not carry it.
        webview.loadUrl(url, header)
    }


    override fun onBackPressed() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }


    private inner class MyWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            Progress(newProgress)
        }

        /**
         * The page title is ignored, so the toolbar title stays as it is.
         */
        override fun onReceivedTitle(view: WebView?, title: String?) {

        }
    }


    private fun Progress(newProgress: Int) {
        // Once a load reaches 100 the bar is hidden and never shown again. Later loads only update
        // a bar that cannot be seen.
        if (newProgress == 100) {
            progressBar.visibility = View.GONE
        } else {
            progressBar.progress = newProgress
        }
    }

    /**
     * 监听网页跳转
     */
    private inner class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // The bridge holds the token: a payment site's page loads without it (a change
            // applies from the next page load on).
            if (request?.isForMainFrame == true) {
                // Only main-frame navigations change the bridge. Subframe requests leave it as it
                // is.
                if (URL.isOwn(request.url.toString())) view?.addJavascriptInterface(
                    AndroidJs(
                        this@PayWebActivity,
                        SharedPreferencesInfo.instance.token,
                        SharedPreferencesInfo.instance.adid ?: ""
                    ), "android"
                ) else view?.removeJavascriptInterface("android")
            }
            // Returning the default result lets the WebView load the URL itself, so no navigation
            // is blocked here.
            return super.shouldOverrideUrlLoading(view, request)
        }
    }
}
