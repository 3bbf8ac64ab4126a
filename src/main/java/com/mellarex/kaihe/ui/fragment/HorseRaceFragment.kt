/*
 * Shows a looping ticker of users and the goods they obtained for one blind box. It uses the
 * shared BulletViewModel and requests the barrage list for boxID when the view is created. Each
 * delivered list is added both to allList and to the bulletList queue. starbullGifts shows the
 * head of the queue and refills the queue from allList once it is empty. addBullet fills in the
 * avatar and text, slides the row up for 4 seconds and hides it. After 100 ms it calls
 * starbullGifts again, so the messages keep cycling.
 */
package com.mellarex.kaihe.ui.fragment

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseFragment
import com.mellarex.kaihe.data.entity.BulletBean
import com.mellarex.kaihe.data.vm.BulletViewModel
import com.mellarex.kaihe.util.TagUtils

class HorseRaceFragment  : BaseFragment<BulletViewModel>(){
    /**
     * The queue of messages still to show. allList keeps every received message for refilling it.
     */
    private val bulletList = ArrayList<BulletBean>()//弹幕列表
    private val allList = ArrayList<BulletBean>()
    private var boxID: Int = 0

    companion object {
        const val BOXID = "boxID"
        //获取实例
        fun newInstance(blindBoxId: Int): HorseRaceFragment {
            val fragment = HorseRaceFragment()
            val bundle = Bundle()
            bundle.putInt(BOXID, blindBoxId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override val layout = R.layout.fragment_horse_race

    //共享ViewModel
    override fun args() {
        shareViewModel()
    }

    override fun initView(view: View) {
        arguments?.let {
            boxID = it.getInt(BOXID)
        }
        // The request is made here because loadData is empty.
        getMViewModel().getBarrageList(boxID)
    }

    override fun loadData() {

    }

    override fun liveData() {
        getMViewModel().bulletList.observe(this) {
            if (it != null) {
                allList.addAll(it)
                bulletList.addAll(it)
                starbullGifts()
            }
        }
    }

    /**
     * With allList [A,B,C], A is shown and the queue becomes [B,C]. After C is taken, the queue is
     * refilled to [A,B,C].
     */
    private fun starbullGifts() {
        if(bulletList.size > 0){
            addBullet(bulletList[0])
            bulletList.removeAt(0)
            if(bulletList.size == 0){
                bulletList.addAll(allList)
            }
        }
    }
    private fun addBullet(bullet: BulletBean){
        // Stops the chain once the fragment is detached, since requireContext and requireView
        // would throw.
        if(!isAdded){
            return
        }
        Glide.with(requireContext()).load(TagUtils.getThumbnail(bullet.avatarUrl, 80)).apply(
            RequestOptions().placeholder(
            R.drawable.img_shopcar_kong)).into(requireView().findViewById(R.id.head) as ImageView)
        SpanUtils.with(requireView().findViewById(R.id.msg) as TextView)
            .append(bullet.nickName)
            .append(" 獲得 ").setForegroundColor(ColorUtils.getColor(R.color.often_grey))
            .append(bullet.goodsName).setForegroundColor(ColorUtils.getColor(R.color.color_ffcda365))
            .create()
        //设置浮现的动画
        val animator = ObjectAnimator.ofFloat(requireView().findViewById(R.id.ly_horseRace) as LinearLayout, "translationY", 100f, -100f)
        animator.duration = 4000
        animator.interpolator = LinearInterpolator()
        requireView().findViewById<LinearLayout>(R.id.ly_horseRace).visibility = View.VISIBLE
        animator.start()
        //动画播完后隐藏，再播放下一条
        requireView().findViewById<LinearLayout>(R.id.ly_horseRace)?.postDelayed({
            view?.findViewById<LinearLayout>(R.id.ly_horseRace)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.ly_horseRace)?.postDelayed({
                starbullGifts()
            }, 100L)
        }, 4000L)
    }
}
