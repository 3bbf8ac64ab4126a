/*
 * Shows an update prompt in a dialog at 80% of screen width on a transparent background, created
 * by the companion init and then configured through chained setters. The setters only store
 * values. convertView reads contentText, versionName and isForce when the view is bound, so the
 * setters must run before the dialog is shown for their values to appear. setForce also passes its
 * flag to the base class cancel settings, so one value decides both whether the later button is
 * visible and whether the dialog can be cancelled.
 */
package com.mellarex.kaihe.ui.dialog

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.mellarex.kaihe.R
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

class UpgradeDialog : BaseLDialog<UpgradeDialog>() {
    override var styleRes: Int? = R.style.dialog
    private var contentText: CharSequence = ""
    private var versionName: CharSequence = ""
    private var apkUrl: String = ""
    private var isForce = false
    private var positiveButtonClickListener: View.OnClickListener? = null

    companion object {
        /**
         * Returns a new dialog with its fragment manager, a transparent background and a 0.8 width
         * scale already set, ready for the setters and then show.
         */
        fun init(fragmentManager: FragmentManager): UpgradeDialog {

            return UpgradeDialog()
                    .setFragmentManager(fragmentManager)
                    .setBackgroundDrawableRes(R.color.transparent)
                    .setWidthScale(0.8f)
        }
    }

    /**
     * No view is built here, and the layout comes from layoutRes instead.
     */
    override fun layoutView(): View? {
        return null
    }

    override fun viewHandler(): ViewHandlerListener = object : ViewHandlerListener() {
        override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
            holder.getView<TextView>(R.id.tv_info).text = contentText
            // versionName is turned into a String, but contentText is assigned as a CharSequence,
            // so any styled spans in the content text are kept.
            holder.getView<TextView>(R.id.tv_version).text = versionName.toString()
            holder.getView<TextView>(R.id.btn_later).let {
                // The later button shows when the dialog may be cancelled (isForce, see setForce)
                // and is removed otherwise.
                it.visibility = if (isForce) View.VISIBLE else View.GONE
                it.setOnClickListener {
                    // Closes the dialog directly. The button can only be tapped when isForce is
                    // true.
                    dismiss()
                }
            }
            // Opens the Play Store listing so the user can update there
            holder.getView<Button>(R.id.btn_upgrade).setOnClickListener {
                var intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.mellarex.kaihe")
                startActivity(intent)
            }
        }

    }

    override fun layoutRes(): Int {
        return R.layout.dialog_upgrade
    }


    fun setContent(content: CharSequence): UpgradeDialog {
        this.contentText = content
        return this
    }

    fun setVersion(version: CharSequence): UpgradeDialog {
        this.versionName = version
        return this
    }

    fun setApkUrl(apkUrl: String): UpgradeDialog {
        this.apkUrl = apkUrl
        return this
    }

    /**
     * Passes the same value to setCancelableOutside and setCancelableAll. With false, the later
     * button is gone and the upgrade button starts an activity without dismissing, so no button in
     * this dialog closes it.
     */
    fun setForce(isForce: Boolean): UpgradeDialog {
        this.isForce = isForce
        setCancelableOutside(isForce)
        setCancelableAll(isForce)
        return this
    }

    @JvmOverloads
    fun setPositiveButton(listener: View.OnClickListener? = null): UpgradeDialog {
        positiveButtonClickListener = listener
        return this
    }
}
