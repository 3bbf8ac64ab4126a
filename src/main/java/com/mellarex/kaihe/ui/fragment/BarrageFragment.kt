/*
 * Shows a single rotating banner announcing that a user won a goods item, taking entries from
 * BulletViewModel and showing one at a randomly spaced interval. A repeating RxTimer drives the
 * cycle. On each tick while the fragment is resumed, a counter advances. When the counter reaches
 * the chosen gap, the next fetched entry moves into the display queue, or another fetch is
 * requested if nothing is buffered. Fetched entries reach barrageList through the LiveData
 * observer, and a null emission stops the timer. addBullet fills the banner, animates it in and
 * later hides it.
 */
package com.mellarex.kaihe.ui.fragment

import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseFragment
import com.mellarex.kaihe.constant.GlobalVar
import com.mellarex.kaihe.data.entity.BulletBean
import com.mellarex.kaihe.data.vm.BulletViewModel
import com.mellarex.kaihe.util.RxTimer
import com.mellarex.kaihe.util.TagUtils
import com.makeramen.roundedimageview.RoundedImageView
import java.util.LinkedList
import java.util.Queue
import java.util.Random
import pl.droidsonroids.gif.GifImageView

class BarrageFragment : BaseFragment<BulletViewModel>() {

    override val layout: Int = R.layout.fragment_barrage

    /**
     * Holds entries handed off for display; starbullGifts takes them out one at a time.
     */
    private val bullGiftQueue: Queue<BulletBean> = LinkedList()  //待展示的弹幕队列
    /**
     * Entries fetched from the view model but not yet queued; they are consumed from the front.
     */
    private val barrageList = ArrayList<BulletBean>()
    private val networkTimer = RxTimer()
    /**
     * Number of timer ticks to wait before the next banner; it starts at 5 and is re-rolled from
     * min and max after each trigger.
     */
    private var playdown = 5
    /**
     * Ticks counted since the last trigger; it is reset to zero whenever a banner is attempted.
     */
    private var countdown = 0
    /**
     * Bounds for the random gap, overwritten from the GlobalVar values whenever those are set.
     */
    private var min = 60
    private var max = 180

    override fun args() {
        shareViewModel()
    }

    override fun initView(view: View) {

        requireView().findViewById<GifImageView>(R.id.iv_barrage).setImageResource(R.drawable.barrage_bg)

        // 计数到随机间隔且队列空闲时，取下一条弹幕展示
        networkTimer.interval {
            // isShow is false between onPause and onResume, so the counter freezes while the
            // fragment is not in the foreground.
            if (isShow) {
                countdown++
                if (countdown >= playdown && bullGiftQueue.size <= 1) {
                    // Reading the global bounds just before rolling the next gap makes changed
                    // values apply from the next interval.
                    GlobalVar.globalBarrageIntervalMin.value?.let { min = it }
                    GlobalVar.globalBarrageIntervalMax.value?.let { max = it }
                    if (barrageList.size > 0) {
                        bullGiftQueue.offer(barrageList.get(0))
                        barrageList.removeAt(0)
                    } else {
                        // When nothing is buffered, nothing is queued this round; the fetched list
                        // is appended by the observer in liveData and used at a later trigger.
                        getMViewModel().getGlobalBarrageList()
                    }
                    countdown = 0
                    // Example: with min 60 and max 180, nextInt(120) + 60 gives a gap of 60 to 179
                    // ticks.
                    playdown = getNum(min, max)
                    starbullGifts()
                }
            }
        }
    }

    /**
     * Returns a random value from startNum up to but excluding endNum. If endNum is not greater
     * than startNum it returns 0, so the very next tick triggers again, because countdown becomes
     * 1, which is at least 0.
     */
    fun getNum(startNum: Int, endNum: Int): Int {
        return if (endNum > startNum) {
            Random().nextInt(endNum - startNum) + startNum
        } else {
            0
        }
    }


    override fun loadData() {
        getMViewModel().getGlobalBarrageList()
    }

    override fun liveData() {
        (getMViewModel() as BulletViewModel).barrageList.observe(this, Observer {
            if (it != null) {
                // A non-null list is appended, so entries from repeated fetches pile up in arrival
                // order.
                barrageList.addAll(it)
            } else {
                // A null result stops the timer, which ends all further banners for this fragment.
                networkTimer.cancel()
            }
        })
    }

    /**
     * 取出队首弹幕并展示
     */
    private fun starbullGifts() {
        when {
            !bullGiftQueue.isEmpty() -> {
                bullGiftQueue.poll()?.let {
                    addBullet(it)
                }
            }
        }
    }

    /**
     * 添加弹幕
     */
    private fun addBullet(bullet: BulletBean) {
        // The avatar and the goods image each load a thumbnail URL built by TagUtils with size 150
        // into their RoundedImageView.
        val avatarBuilder: RequestBuilder<Drawable> =
            Glide.with(requireContext()).load(TagUtils.getThumbnail(bullet.avatarUrl, 150))
        avatarBuilder.placeholder(R.drawable.img_shopcar_kong)
        avatarBuilder.apply(RequestOptions().placeholder(R.drawable.drawable_white_50))
        avatarBuilder.into(requireView().findViewById<RoundedImageView>(R.id.iv_avatar))
        val goodsBuilder: RequestBuilder<Drawable> =
            Glide.with(requireContext()).load(TagUtils.getThumbnail(bullet.mainImage, 150))
        goodsBuilder.placeholder(R.drawable.img_shopcar_kong)
        goodsBuilder.apply(RequestOptions().placeholder(R.drawable.drawable_white_50))
        goodsBuilder.into(requireView().findViewById<RoundedImageView>(R.id.iv_goods))
        requireView().findViewById<TextView>(R.id.tv_content).text =
            bullet.nickName + "抽中了" + bullet.goodsName

        // The banner scales in and becomes visible, stays for 4500 ms, then plays the dismiss
        // animation and is set GONE 1000 ms after that.
        val anim: Animation =
            AnimationUtils.loadAnimation(requireContext(), R.anim.barrage_show_scale)
        requireView().findViewById<ConstraintLayout>(R.id.home_barrage).startAnimation(anim)
        requireView().findViewById<ConstraintLayout>(R.id.home_barrage).visibility = View.VISIBLE

        requireView().findViewById<ConstraintLayout>(R.id.home_barrage).postDelayed({
            // The delayed callbacks look the layout up through the nullable view property, so they
            // do nothing if the fragment's view was destroyed in the meantime.
            view?.findViewById<ConstraintLayout>(R.id.home_barrage)?.let { layout ->
                layout.startAnimation(AnimationUtils.loadAnimation(
                    layout.context, R.anim.barrage_diss_scale))
                layout.postDelayed(
                    {
                        view?.findViewById<ConstraintLayout>(R.id.home_barrage)?.visibility = View.GONE
                    }, 1000
                )
            }
        }, 4500)
    }

    private var isShow = true
    override fun onResume() {
        super.onResume()
        isShow = true
    }

    override fun onPause() {
        super.onPause()
        isShow = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so it no longer ticks once the fragment is destroyed.
        networkTimer.cancel()
    }
}
