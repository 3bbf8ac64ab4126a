/*
 * Builds the share text once, when the view is created, from the goodsId set through setGoodsID,
 * so the id must be set before the dialog is shown. Both share paths, clipboard copy and LINE, end
 * by closing the dialog; cancel just closes it.
 */
package com.mellarex.kaihe.ui.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mellarex.kaihe.R
import com.mellarex.kaihe.ui.dialog.base.CommonBottomDialog
import com.mellarex.kaihe.util.Base64Utils
import com.mellarex.kaihe.util.MyToast

/**
 * 底部商品分享dialog
 *
 * Shares a product as the encoded text "goodsid=<id>": whoever copies it and opens the app lands
 * on that product (BaseActivity reads it from the clipboard). The text can be copied or sent
 * through LINE.
 */
class BottomShareDialog : CommonBottomDialog() {

    /**
     * Stays 0 until setGoodsID is called; in that case 0 is the id that gets encoded.
     */
    private var goodsId = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_share_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val shareText = Base64Utils.encodeToString("goodsid=$goodsId")
        requireView().findViewById<View>(R.id.copy).setOnClickListener {
            val cm = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("simple text", shareText))
            MyToast.show(getString(R.string.copied, getString(R.string.link)))
            dismiss()
        }
        requireView().findViewById<View>(R.id.line_share).setOnClickListener {
            try {
                val intent = Intent(Intent.ACTION_SEND)
                // Restricting the intent to the LINE package makes startActivity throw when LINE
                // is absent. The catch turns that into the not-installed toast.
                intent.setPackage("jp.naver.line.android")
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, shareText)
                startActivity(intent)
            } catch (ex: Exception) {
                MyToast.show(getString(R.string.not_installed))
            }
            // Runs after success and failure alike.
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    /**
     * The product to share; returns this for chaining after newInstance.
     */
    fun setGoodsID(id: Int): BottomShareDialog {
        goodsId = id
        return this
    }

    companion object {
        fun newInstance(): BottomShareDialog = BottomShareDialog()
    }
}
