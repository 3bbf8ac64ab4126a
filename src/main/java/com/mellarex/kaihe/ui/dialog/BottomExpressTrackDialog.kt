/*
 * Takes the order-goods id from its arguments and builds a WebView that runs the track page with
 * JavaScript and DOM storage on. It sends the stored token as the Authorization header on the
 * first load and destroys the WebView when the dialog's view goes away. Create it through
 * newInstance so the id is in the arguments.
 */
package com.mellarex.kaihe.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.mellarex.kaihe.R
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.dialog.base.CommonBottomDialog

/**
 * 底部物流轨迹dialog
 *
 * Shows the parcel track of one order-goods row. The server renders the track as a page
 * (URL.EXPRESS_TRACK, by order-goods id), loaded here with the user's token like the pay pages.
 */
class BottomExpressTrackDialog : CommonBottomDialog() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_express_track_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the id falls back to 0, and that id is still requested.
        val id = arguments?.getInt(ID) ?: 0
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener { dismiss() }
        requireView().findViewById<WebView>(R.id.webView).apply {
            // With a WebViewClient set, links in the page open inside this WebView instead of
            // being handed to another app.
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.setSupportZoom(false)
            val header: MutableMap<String, String> = HashMap()
            // The header goes only with this first request; pages the track page navigates to
            // later load without it.
            header["Authorization"] = SharedPreferencesInfo.getInstance().token
            loadUrl("${URL.BASE_URL}${URL.EXPRESS_TRACK}?id=$id", header)
        }
    }

    override fun onStart() {
        super.onStart()
        // Two thirds of the screen, enough for a few track entries above the fold.
        dialog?.window?.setLayout(MATCH_PARENT, ScreenUtils.getScreenHeight() * 2 / 3)
    }

    override fun onDestroyView() {
        // Destroyed before super, so the view, and the WebView inside it, can still be found.
        view?.findViewById<WebView>(R.id.webView)?.destroy()
        super.onDestroyView()
    }

    companion object {
        const val ID = "id"

        /**
         * id is the order-goods row whose parcel is tracked.
         */
        fun newInstance(id: Int): BottomExpressTrackDialog {
            return BottomExpressTrackDialog().apply {
                arguments = Bundle().apply {
                    putInt(ID, id)
                }
            }
        }
    }
}
