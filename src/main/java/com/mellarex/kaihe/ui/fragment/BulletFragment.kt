/*
 * Shows a strip of bullet items, each with an avatar, a goods image and a line of text, that slide
 * across the screen from right to left. Items from the shared BulletViewModel are added to a
 * pending list and to a full copy. A repeating timer, which only acts while the fragment is
 * resumed, moves one pending item into a small queue after a random delay of 1 to 4 ticks. It
 * refills the pending list from the full copy, so playback loops. Each queued item goes on the
 * first row with enough free space on the right, or on a new row up to a limit, and is removed
 * from its row when its animation ends.
 */
package com.mellarex.kaihe.ui.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.children

import com.bumptech.glide.Glide
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseFragment
import com.mellarex.kaihe.data.entity.BulletBean
import com.mellarex.kaihe.data.vm.BulletViewModel
import com.mellarex.kaihe.util.DisplayUtil
import com.mellarex.kaihe.util.RxTimer
import com.mellarex.kaihe.util.TagUtils
import com.makeramen.roundedimageview.RoundedImageView

import java.util.ArrayList
import java.util.LinkedList
import java.util.Queue
import java.util.Random

class BulletFragment : BaseFragment<BulletViewModel>() {
    private var boxID = 0
    /**
     * Running animators; removeBullet removes each one when its animation ends, and teardown
     * clears the list.
     */
    private var animators = ArrayList<ObjectAnimator>()
    private val animViews = ArrayList<View>()//已添加的弹幕视图
    /**
     * initViewAnim appends to animViews and viewLay together, so index i in one pairs with index i
     * in the other; clean() depends on this pairing.
     */
    private val viewLay = ArrayList<RelativeLayout>()//弹幕视图所在的行
/**
 * Counts ticks since the last dispatch and is reset only when an item is dispatched, so it keeps
 * growing while the queue holds more than one item.
 */
private var countdown = 0//定时器计数
    private var playdown = 0//下一条弹幕的随机间隔
    /**
     * addBullet compares the row count against MAX_COLUMN - 1, so with 3 it creates at most 2
     * rows.
     */
    private var MAX_COLUMN = 3//弹幕竖向条数
    /**
     * The timer adds only while the size is at most 1, so the queue holds at most 2 items.
     */
    private val bullGiftQueue: Queue<BulletBean> = LinkedList()//弹幕队列
    private val bulletList: ArrayList<BulletBean> = ArrayList()//待播放的弹幕
    /**
     * Never drained; its items are copied back into bulletList whenever that list runs out.
     */
    private val allbulletList: ArrayList<BulletBean> = ArrayList()//全部弹幕，用于循环播放

    override val layout: Int = R.layout.fragment_bullet
    private var screenWidth = 0//用于获取控件的屏幕宽(像素点)
    private val OFFSET_X = 500//行内最后一条弹幕右侧至少留出的空白(像素)
    /**
     * Set in onResume and cleared in onPause; the timer keeps ticking either way, but its ticks do
     * nothing while this is false.
     */
    private var isPlay = false

    override fun args() {
        shareViewModel()
    }

    override fun initView(view: View) {

        //获取屏幕宽度
        screenWidth = DisplayUtil.getScreenWidth(requireContext())
//控件宽度设为800dp
        val params: ViewGroup.LayoutParams =
            requireView().findViewById<LinearLayout>(R.id.ly_parent).getLayoutParams()
        params.width = DisplayUtil.dp2px(requireContext(), 800f)
        playdown = getNum(1, 5)
        // On each tick at or past playdown, this moves one pending item into the queue, or refills
        // the pending list when it is empty. It then resets the countdown, picks a new delay and
        // tries to play.
        networkTimer.interval {
            if (isPlay) {
                countdown += 1
                if (countdown >= playdown) {
                    if (bullGiftQueue.size > 1) {
                        //队列没添加 不结束定时
                    } else {
                        if (bulletList.size > 0) {
                            bullGiftQueue.offer(bulletList.get(0))
                            bulletList.removeAt(0)
                        } else if (allbulletList.isNotEmpty()) {
                            // After a refill nothing new is queued on this tick; starbullGifts
                            // plays an item only if one is already waiting.
                            bulletList.addAll(allbulletList)
                        } else {
                            // With no bullets yet, the tick is skipped and the timer keeps running
                            // until bullets arrive.
                            return@interval
                        }
                        countdown = 0
                        playdown = getNum(1, 5)
                        starbullGifts()
                    }
                }
            }
        }
    }

    /**
     * This is a property initializer, so it runs at construction, before initView uses the timer.
     */
    private val networkTimer: RxTimer = RxTimer()

    /**
     * Returns a value from startNum up to endNum - 1; getNum(1, 5) gives 1 to 4. When endNum is
     * not greater than startNum it returns 0.
     */
    fun getNum(startNum: Int, endNum: Int): Int {
        if (endNum > startNum) {
            val randrom = Random()
            return randrom.nextInt(endNum - startNum) + startNum
        } else {
            return 0;
        }
    }

    override fun loadData() {
        // The literal key matches BOXID, which newInstance writes.
        boxID = arguments?.getInt("boxID") ?: 0
        mViewModel.getBarrageList(boxID)
    }

    override fun liveData() {
        // Every emission is appended to both lists, so items already received are added again. A
        // null emission cancels the timer, and nothing here starts it again.
        mViewModel.bulletList.observe(this) { allBarrageBeas ->
            if (allBarrageBeas != null) {
                bulletList.addAll(allBarrageBeas)
                allbulletList.addAll(allBarrageBeas)
            } else {
                networkTimer.cancel()
            }
        }

    }

    /**
     * Plays at most one queued item per call; initViewAnim calls it again, so the queue is drained
     * one item after another.
     */
    private fun starbullGifts() {
        if (!bullGiftQueue.isEmpty()) {
            val poll: BulletBean? = bullGiftQueue.poll()
            if (poll != null) {
                addBullet(poll)
            }
        }
    }

    /**
     * Rows are tried top to bottom. An empty row is used at once; otherwise the row is used only
     * if its last bullet has left at least OFFSET_X pixels of space on the right.
     */
    private fun addBullet(im: BulletBean) {
        if (requireView().findViewById<LinearLayout>(R.id.ly_parent) == null) {
            return
        }
        var flag = false
        val row = requireView().findViewById<LinearLayout>(R.id.ly_parent)

        for (view in row.children) {
            val viewGroup: RelativeLayout = view as RelativeLayout
            val count = viewGroup.childCount
            if (count == 0) {
                flag = true
                initViewAnim(viewGroup, im)
                break
            } else {
                val iv: View =
                    viewGroup.getChildAt(count - 1) ?: break
                val location = IntArray(2)
                iv.getLocationOnScreen(location)
                val x = location[0]

                //最后一条弹幕右侧到屏幕右边的剩余宽度
                val rightSpaceWidth = screenWidth - (x + iv.width)
                //剩余宽度不小于OFFSET_X，则可以添加
                if (rightSpaceWidth >= OFFSET_X) {
                    flag = true
                    initViewAnim(viewGroup, im)
                }
                if (flag) {
                    break
                }
            }
        }
        //没有可用的行则新建一行，行数已满则跳过当前弹幕
        if (!flag) {
            // With 2 rows already present, the item is dropped and the next queued item is tried
            // instead.
            if (requireView().findViewById<LinearLayout>(R.id.ly_parent).childCount >= MAX_COLUMN - 1) {
                starbullGifts()
                return
            }
            // A new row is 40dp high with a 10dp bottom margin and gets the item at once.
            val viewGroup = RelativeLayout(requireContext())
            val height = DisplayUtil.dp2px(requireContext(), 40f)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                height
            )
            params.bottomMargin = DisplayUtil.dp2px(requireContext(), 10f)
            viewGroup.layoutParams = params
            viewGroup.setTag(false)
            requireView().findViewById<LinearLayout>(R.id.ly_parent).addView(viewGroup)
            initViewAnim(viewGroup, im)
        }
    }

    private fun initViewAnim(viewGroup: RelativeLayout, im: BulletBean) {
        val anim: ObjectAnimator
        val view = View.inflate(requireContext(), R.layout.item_bullet, null)
        // Stays hidden until onAnimationStart, so it does not show at its layout position before
        // it is translated.
        view.visibility = View.GONE

        val iv = view.findViewById<RoundedImageView>(R.id.iv)
        val goods = view.findViewById<RoundedImageView>(R.id.goods)
        val tv = view.findViewById<TextView>(R.id.tv)
        val params = requireView().findViewById<LinearLayout>(R.id.ly_parent).layoutParams as LinearLayout.LayoutParams
        requireView().findViewById<LinearLayout>(R.id.ly_parent).layoutParams = params
        Glide.with(requireContext())
            .load(TagUtils.getThumbnail(im.avatarUrl, 80))
            .placeholder(R.drawable.img_shopcar_kong)
            .into(iv)
        Glide.with(requireContext())
            .load(TagUtils.getThumbnail(im.mainImage,50))
            .placeholder(R.drawable.img_shopcar_kong)
            .into(goods)
        tv.text = im.nickName + "抽中了" + TagUtils.getGroupType(im.blindBoxGroupType) + "款"
        viewGroup.addView(view)
        animViews.add(view)
        viewLay.add(viewGroup)
        //从屏幕右侧平移到左侧
        anim = ObjectAnimator.ofFloat(view, "translationX", screenWidth.toFloat(), -screenWidth.toFloat())
        //按文字长度设置持续时间
        if (tv.text.toString().length < 20){
            anim.duration = (11000).toLong()
        }else if (tv.text.toString().length < 30){
            anim.duration = (11000).toLong()
        }else if (tv.text.toString().length < 40){
            anim.duration = (13000).toLong()
        }else{
            anim.duration = (16000).toLong()
        }
        //设置插值器的变化率为线性的，不改变匀速
        anim.interpolator = LinearInterpolator()
        anim.addListener(object :Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {
                view.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        anim.start()
        //尝试同时播放队列中的下一条弹幕
        starbullGifts()
        animators.add(anim)
        // When the animation ends, this removes the view from its row and drops the animator from
        // the list.
        anim.addListener(object :Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                removeBullet(viewGroup, view, anim)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
    }

    override fun onResume() {
        super.onResume()
        isPlay = true
    }


    override fun onPause() {
        super.onPause()
        isPlay = false
    }

    override fun onDestroy() {
        clean()
        super.onDestroy()
    }

    /**
     * Removes each bullet from its row by index pairing, clears the parent, empties the lists and
     * stops the timer.
     */
    private fun clean() {
        viewLay.forEachIndexed { index, relativeLayout ->
            relativeLayout.removeView(animViews.get(index))
        }
        // view is null once the view has been destroyed, which this safe lookup allows for.
        val ly_parent: LinearLayout? = view?.findViewById(R.id.ly_parent)
        ly_parent?.let {
            ly_parent.removeAllViews()
        }
        animators.clear()
        animViews.clear()
        viewLay.clear()
        networkTimer.cancel()
    }

    private fun removeBullet(viewGroup: RelativeLayout, view: View, anim: ObjectAnimator) {
        viewGroup.removeView(view)
        animators.remove(anim)
    }

    /**
     * Empties the tracking lists but does not cancel the animators; clean() still stops the timer
     * later.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        animators.clear()
        animViews.clear()
        viewLay.clear()
    }

    companion object {
        const val BOXID = "boxID"
        /**
         * Stores the id under BOXID, where loadData reads it back.
         */
        fun newInstance(blindBoxId: Int): BulletFragment {
            val bulletFragment = BulletFragment()
            val bundle = Bundle()
            bundle.putInt(BOXID, blindBoxId)
            bulletFragment.arguments = bundle
            return bulletFragment
        }
    }
}
