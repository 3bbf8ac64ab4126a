/*
 * Shows the user's invitation code with a copy button, and a list of invite coin records with a
 * total. The code comes from the stored userInfo; if that is null, neither the code text nor the
 * copy listener is set. The list is loaded in liveData: the page request is sent, and each value
 * from inviteDate fills the adapter and the total text.
 */
package com.mellarex.kaihe.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.fondesa.recyclerviewdivider.RecyclerViewDivider
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.data.vm.MyViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.adapter.InviteAdapter
import com.mellarex.kaihe.util.MyToast

import kotlinx.android.synthetic.main.activity_invite.*

import org.jetbrains.anko.startActivity

class InviteActivity : BaseActivity<MyViewModel>() {
    /**
     * The empty view is attached in initView, so an empty record list shows the empty_invite_list
     * layout.
     */
    private val inviteAdapter = InviteAdapter()
    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        toolbar.findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.tv_title).text = getString(R.string.invite)
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back)
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        val userInfo = SharedPreferencesInfo.getInstance().userInfo
        userInfo?.let {
            tv_code.text = userInfo.invitationCode
            // Copies the invitation code as plain text to the system clipboard and confirms with a
            // toast.
            tv_copy.setOnClickListener {
                val clipboardManager: ClipboardManager =
                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData =
                    ClipData.newPlainText("simple text", userInfo.invitationCode)
                clipboardManager.setPrimaryClip(clipData)
                MyToast.show(
                    getString(R.string.copied, "邀請碼")
                )
            }
        }
        userRecycler.apply {
            // Draws 0.5dp dividers in the line1 colour with no inset between rows.
            RecyclerViewDivider.with(context)
                .inset(ConvertUtils.dp2px(0f), ConvertUtils.dp2px(0f))
                .color(ContextCompat.getColor(context, R.color.line1))
                .size(ConvertUtils.dp2px(0.5f))
                .build()
                .addTo(this)
            layoutManager = LinearLayoutManager(context)
            adapter = inviteAdapter
        }
        inviteAdapter.setEmptyView(getEmptyView())

    }

    private fun getEmptyView(): View {
        // Inflating with userRecycler as parent but without attaching lets the layout params
        // resolve against the RecyclerView while the adapter keeps control of the view.
        return layoutInflater.inflate(R.layout.empty_invite_list, userRecycler, false)
    }

    override fun getLayout(): Int = R.layout.activity_invite
    override fun liveData() {
        // The request is sent before the observer is attached; its result arrives through
        // inviteDate.
        mViewModel.getInvitedPage()
        mViewModel.inviteDate.observe(this, Observer { data ->
            inviteAdapter.setList(data.coinDetailPage.records)
            tv_coins.text = data.coinInTotal
        })
    }

    companion object {
        fun star(context: Context) {
            // Starts this activity from any context.
            context.startActivity<InviteActivity>()
        }
    }
}
