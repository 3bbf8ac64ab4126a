/*
 * Hosts a single WebView that shows the page whose address and optional title arrive as intent
 * extras, along with a toolbar, a load progress bar and a bottom margin that follows the keyboard.
 * initView configures the WebView and installs the two client classes. It attaches the "android"
 * bridge only when isOwn accepts the starting url, then loads that url. MyWebViewClient repeats
 * that check on each main-frame navigation, adding or removing the bridge. A page's file chooser
 * request is kept in filePathCallback, passed through a storage permission prompt and the Matisse
 * image picker, and answered in onActivityResult. Events on the "main" LiveEventBus channel either
 * close the screen or reattach the bridge and reload the starting page.
 */
package com.mellarex.kaihe.ui.web

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.data.vm.WebViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.util.GifSizeFilter
import com.mellarex.kaihe.util.MyToast
import com.jeremyliao.liveeventbus.LiveEventBus
import com.permissionx.guolindev.PermissionX
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.filter.Filter
import org.jetbrains.anko.startActivity

class WebActivity : BaseActivity<WebViewModel>(), KeyboardUtils.OnSoftInputChangedListener {

    companion object {

        const val URL = "url"
        const val TITLE = "title"

        /**
         * Anko's startActivity packs the pairs into intent extras under TITLE and URL, which the
         * lazy properties below read back.
         */
        fun star(context: Context, title: String, url: String) {
            context.startActivity<WebActivity>(TITLE to title, URL to url)
        }
    }


    /**
     * Read on first use; a missing extra becomes an empty string, which is then what loadUrl
     * receives.
     */
    private val url: String by lazy { intent.getStringExtra(URL) ?: "" }
    private val pageTitle: String by lazy { intent.getStringExtra(TITLE) ?: "" }

    /**
     * Set when a page opens a file input and cleared or answered later; onReceiveValue(null) tells
     * the page that no file was picked.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun getLayout(): Int = R.layout.activity_web

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.toolbar))
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))

        // View.findViewById matches the view itself first, so when the included layout and the
        // Toolbar share an id, this chain resolves to the same toolbar.
        findViewById<View>(R.id.toolbar).findViewById<Toolbar>(R.id.toolbar)
            .setBackgroundColor(ColorUtils.getColor(R.color.white))
        findViewById<View>(R.id.toolbar).apply {
            findViewById<Toolbar>(R.id.toolbar).apply {
                findViewById<TextView>(R.id.tv_title).also {
                    it.text = pageTitle
                }
                setNavigationIcon(R.drawable.ic_back)
                setNavigationOnClickListener { finish() }
            }
        }
        // Keyboard height changes are delivered to onSoftInputChanged below while this activity is
        // registered.
        KeyboardUtils.registerSoftInputChangedListener(this, this)
        //allowFileAccess      设置可以访问文件
        //allowContentAccess   设置支持内容解析
        //domStorageEnabled    设置 DOM 存储 API

        findViewById<WebView>(R.id.webview).apply {
            webChromeClient = MyWebChromeClient()
            webViewClient = MyWebViewClient()

            settings.apply {

                javaScriptEnabled = true
                domStorageEnabled = true
                // Lets page audio and video start without a tap.
                mediaPlaybackRequiresUserGesture = false
                // Together with overview mode, the page is laid out at its viewport width and then
                // scaled to fit the screen; pinch zoom stays on while the on-screen zoom buttons
                // are hidden.
                useWideViewPort = true
                loadWithOverviewMode = true
                setSupportZoom(true)
                builtInZoomControls = true
                displayZoomControls = false
                loadsImagesAutomatically = true
                defaultTextEncodingName = "utf-8"
                allowContentAccess = true
                allowFileAccess = false
            }

            //清理缓存
            //参数决定是否清除资源缓存
            findViewById<WebView>(R.id.webview).apply {
                // Runs before the first load, so each opening starts with no back history, saved
                // form entries or cached resources.
                clearHistory()
                clearFormData()
                clearCache(true)

                //addJavascriptInterface，建立起JavaScript到Android接口 (only the app's own pages get it)
                if (com.mellarex.kaihe.constant.URL.isOwn(this@WebActivity.url)) addJavascriptInterface(
                    AndroidJs(
                        this@WebActivity,
                        token = SharedPreferencesInfo.getInstance().token,
                        adId = SharedPreferencesInfo.getInstance().adid
                    ), "android"
                )
                // The bridge is registered before this call, so an own page can reach it from its
                // first script.
                loadUrl(this@WebActivity.url)
            }
        }


        //监听目前fragment
        LiveEventBus
            .get("main", String::class.java)
            .observe(this, Observer { t ->
                when (t) {
                    "my" -> {
                        // Any of these four tab names closes the screen; other values, including
                        // "loginpop", fall through and are handled by the second observer on the
                        // same channel.
                        finish()
                    }
                    "home" -> {
                        finish()
                    }
                    "mall" -> {
                        finish()
                    }
                    "depot" -> {
                        finish()
                    }
                    else -> {}
                }
            })

        //监听登入彈窗
        LiveEventBus
            .get("main", String::class.java)
            .observe(this, Observer { t ->
                if (t == "loginpop") {
                    // After a login popup, a new AndroidJs is built from the token and adid stored
                    // at that moment. The starting url, not whatever page is current, is then
                    // loaded again.
                    findViewById<WebView>(R.id.webview).apply {
                        if (com.mellarex.kaihe.constant.URL.isOwn(this@WebActivity.url)) addJavascriptInterface(
                            AndroidJs(
                                this@WebActivity,
                                token = SharedPreferencesInfo.getInstance().token,
                                adId = SharedPreferencesInfo.getInstance().adid ?: ""
                            ), "android"
                        )
                        loadUrl(this@WebActivity.url)
                    }
                }
            })


    }

    override fun liveData() {

    }

    override fun onPause() {
        super.onPause()

        //遊戲頁離開時重新載入並暫停計時器
        if (url.contains("activity/gamePong")) {
            // Leaving the game page reloads it and then pauses it. pauseTimers stops JavaScript
            // timers for every WebView in the process, not just this one, until resumeTimers runs.
            findViewById<WebView>(R.id.webview).reload()
            findViewById<WebView>(R.id.webview).onPause()
            findViewById<WebView>(R.id.webview).pauseTimers()
        }
    }

    override fun onResume() {
        super.onResume()

        //遊戲頁返回時恢復計時器
        if (url.contains("activity/gamePong")) {
            // Only the game page was paused, so only it is resumed here; other pages are left as
            // they were.
            findViewById<WebView>(R.id.webview).onResume()
            findViewById<WebView>(R.id.webview).resumeTimers()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        findViewById<WebView>(R.id.webview).apply {
            // Frees the WebView's native resources; the view cannot be used after this.
            destroy()
        }
    }

    private inner class MyWebChromeClient : WebChromeClient() {


        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {

            //保存网页传来的文件选择回调
            this@WebActivity.filePathCallback = filePathCallback
            // The parameter of the same name shadows the field, which is why the callback is
            // stored through this@WebActivity. If WRITE_EXTERNAL_STORAGE is denied, the explain
            // dialog offers to request it again.
            PermissionX.init(this@WebActivity)
                .permissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .onExplainRequestReason { scope, deniedList ->
                    scope?.showRequestReasonDialog(deniedList, "你拒絕了這些權限", "繼續申請", "取消")
                }
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        // Request code 404 tags this pick; onActivityResult answers the stored
                        // callback based on the result code alone.
                        Matisse.from(this@WebActivity)
                            .choose(MimeType.ofImage()) // 选择 mime 的类型
                            .theme(com.zhihu.matisse.R.style.Matisse_Dracula)
                            .countable(true) // 显示数量
                            .maxSelectable(1) // 最大选择数量为1
                            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K)) // 添加过滤器，设置可选的图片尺寸
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 设置方向
                            .thumbnailScale(0.85f) // 缩放比例
                            .imageEngine(GlideEngine())  // 使用的图片加载引擎
                            .showPreview(false) // Default is `true`
                            .forResult(404)
                    } else {
                        MyToast.show("你拒絕了這些權限,請到設置，應用權限中開啟文件讀取權限")
                        // Answering with null ends the page's pending file request without a file.
                        this@WebActivity.filePathCallback?.onReceiveValue(null)
                        this@WebActivity.filePathCallback = null
                    }
                }
            // Returning true tells the WebView that this activity will deliver the result through
            // the callback.
            return true
        }

        //进度监听
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            Progress(newProgress)
        }

        //网页标题监听
        override fun onReceivedTitle(view: WebView?, title: String?) {
            // Hides the toolbar and moves the WebView below the status bar when there is neither a
            // page title nor a passed title, or when the page title equals the app name. Otherwise
            // a passed title wins over the page's; for example, an empty pageTitle with page title
            // "Help" shows "Help".
            if (title == null && pageTitle.isEmpty()) {
                BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.webview))
                findViewById<View>(R.id.toolbar).visibility = View.GONE
            } else {
                if (title == getString(R.string.app_name)) {
                    BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.webview))
                    findViewById<View>(R.id.toolbar).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.toolbar).findViewById<Toolbar>(R.id.toolbar)
                        .findViewById<TextView>(R.id.tv_title).apply {
                            text = if (pageTitle.isNotEmpty()) pageTitle else title
                        }

                }
            }
        }
    }

    //进度监听
    private fun Progress(newProgress: Int) {
        findViewById<ProgressBar>(R.id.progressBar).let {
            // Values below 100 move the bar, for example 45 sets it to 45; reaching 100 hides it.
            if (newProgress != 100) {
                it.progress = newProgress
            } else {
                it.visibility = View.GONE
            }
        }
    }

    private inner class MyWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // The bridge holds the token: a page of another host loads without it (a change
            // applies from the next page load on).
            if (request?.isForMainFrame == true) {
                // The check uses the address being navigated to. Leaving an own host removes
                // "android", and returning adds a new instance with the current token.
                if (com.mellarex.kaihe.constant.URL.isOwn(request.url.toString())) view?.addJavascriptInterface(
                    AndroidJs(
                        this@WebActivity,
                        token = SharedPreferencesInfo.getInstance().token,
                        adId = SharedPreferencesInfo.getInstance().adid ?: ""
                    ), "android"
                ) else view?.removeJavascriptInterface("android")
            }
            // Returning the superclass result lets the WebView load the page itself; this method
            // only adjusts the bridge.
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    //图片选择结果回传给网页
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker or any other non-OK result sends null, so the page learns that the
        // pick ended without a file.
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (data != null) {
                    var selected = Matisse.obtainResult(data)
                    // maxSelectable(1) allows at most one Uri, so only the first one is passed on.
                    filePathCallback?.onReceiveValue(arrayOf(selected[0]))
                }else{
                    filePathCallback?.onReceiveValue(null)
                }
            }
            else -> filePathCallback?.onReceiveValue(null)
        }
    }

    //鍵盤彈出時調整網頁底部邊距
    override fun onSoftInputChanged(height: Int) {

        findViewById<WebView>(R.id.webview).apply {

            // A height of zero means the keyboard closed, so the margin is cleared. Any other
            // height sets a fixed 300 dp margin regardless of the actual keyboard height; for
            // example, that is 600 px on a 2.0-density screen.
            if (height == 0) (layoutParams as LinearLayout.LayoutParams).also {
                (layoutParams as LinearLayout.LayoutParams).also {
                    it.bottomMargin = SizeUtils.dp2px(0f)
                    // Reassigning layoutParams requests a new layout so that the changed margin
                    // takes effect.
                    layoutParams=it
                }
            }
            else {
                (layoutParams as LinearLayout.LayoutParams).also {
                    (layoutParams as LinearLayout.LayoutParams).also {
                        it.bottomMargin = SizeUtils.dp2px(300f)
                        layoutParams=it
                    }
                }
            }

        }
    }
}
