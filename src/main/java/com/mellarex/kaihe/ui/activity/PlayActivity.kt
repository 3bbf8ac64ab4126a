/*
 * Plays the novice guide video whose source is held in GlobalVar.novice, inside a JCVideoPlayer
 * under a white toolbar. Playback starts from initView only when that value is non-null. The back
 * key is offered to the player first, and onPause releases every player.
 */
package com.mellarex.kaihe.ui.activity

import android.content.Context
import android.os.Bundle
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.constant.GlobalVar
import com.mellarex.kaihe.data.vm.AccountViewModel
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer
import kotlinx.android.synthetic.main.activity_play.*
import kotlinx.android.synthetic.main.activity_play.view.*
import org.jetbrains.anko.startActivity

class PlayActivity : BaseActivity<AccountViewModel>() {
    companion object {
        fun star(context: Context) {
            context.startActivity<PlayActivity>()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Pushes the toolbar below the status bar, which the next line colors white.
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))
        toolbar.toolbar.setBackgroundColor(ColorUtils.getColor(R.color.white))
        toolbar.toolbar.tv_title.text = getString(R.string.novice_guide)
        toolbar.toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.toolbar.setNavigationOnClickListener {
            finish()
        }


        // The value is read once here. If it is null nothing plays, and later changes to it are
        // not picked up by this screen.
        GlobalVar.novice.value?.let {
            playerstandard.setUp(
                it, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, ""
            )
            playerstandard.startVideo()
        }

    }

    override fun onBackPressed() {
        // JCVideoPlayer.backPress returns true when the player handled the press itself, for
        // example by leaving fullscreen, so the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Stops and frees playback when the screen leaves the foreground. Nothing in this class
        // starts the video again on resume.
        JCVideoPlayer.releaseAllVideos()
    }

    override fun getLayout(): Int = R.layout.activity_play

    override fun liveData() {
    }
}
