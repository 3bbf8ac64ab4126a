/*
 * Shows an announcement dialog with a content text and a version label, and its upgrade button
 * shuts the whole app down. Callers get an instance from the companion init, chain the setters to
 * store values in fields, and then show it. convertView reads those fields only when the layout is
 * bound, so the setters have to run before the dialog is shown.
 */
package com.mellarex.kaihe.ui.dialog

import android.os.Process
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.mellarex.kaihe.R
import com.mellarex.kaihe.app.MyApplication

import kotlin.system.exitProcess

import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

class AnnouncementDialog : BaseLDialog<AnnouncementDialog>() {

    private var positiveButtonClickListener: View.OnClickListener? = null

    override var styleRes: Int? = R.style.dialog
    private var contentText: CharSequence = ""
    private var versionName: CharSequence = ""
    private var apkUrl: String = ""

    override fun viewHandler() = object : ViewHandlerListener() {
        override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
            // Both cancel flags are off, so neither back presses nor outside taps close the
            // dialog.
            setCancelableOutside(false)
            setCancelableAll(false)
            val tvContent = holder.getView<TextView>(R.id.tv_content)
            tvContent.text = contentText
            val tvVersion = holder.getView<TextView>(R.id.tv_version)
            // The version gets a "V" prefix, so "1.2" displays as "V1.2".
            tvVersion.text = "V$versionName"

            val btnUpgrade = holder.getView<Button>(R.id.btn_upgrade)
            btnUpgrade.setOnClickListener {
                // Tracked activities are finished before the process kills itself, and
                // exitProcess(0) then ends the runtime with status 0.
                MyApplication.finishAllActivity()
                Process.killProcess(Process.myPid())//获取PID
                exitProcess(0)

            }
        }
    }

    fun setContent(content: CharSequence): AnnouncementDialog {
        contentText = content
        return this
    }

    fun setVersion(version: CharSequence): AnnouncementDialog {
        versionName = version
        return this
    }

    fun setApkUrl(apkUrl: String): AnnouncementDialog {
        this.apkUrl = apkUrl
        return this
    }

    fun setPositiveButton(
        listener: View.OnClickListener? = null
    ): AnnouncementDialog {
        this.positiveButtonClickListener = listener
        return this
    }

    override fun layoutRes(): Int = R.layout.dialog_announcement

    override fun layoutView(): View? = null

    companion object {

        /**
         * init only sets the fragment manager, a transparent background and a 0.8 width scale; the
         * caller still has to show the returned dialog.
         */
        fun init(fragmentManager: FragmentManager): AnnouncementDialog {
            val dialog = AnnouncementDialog()

            dialog.setFragmentManager(fragmentManager)
                .setBackgroundDrawableRes(R.color.transparent)
                .setWidthScale(0.8f)
            return dialog
        }
    }
}
