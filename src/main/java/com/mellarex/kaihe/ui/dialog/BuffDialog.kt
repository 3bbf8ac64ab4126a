/*
 * Shows a full-screen dialog built from a GiveBuffBean with two avatars, a goods name and image,
 * and five prize slots, then plays a timed reveal sequence. convertView fills the views and starts
 * networkTimer, which counts ticks into countdown. After three ticks, or on a tap of btn_zan,
 * setAnim runs a card animation, then a pulse, then avatarAnim, and then playSvga. When the SVGA
 * finishes, iv_linqu appears; tapping it runs showFives, which reuses the same timer and counter
 * for a 60-tick countdown. Both countdowns end by handing ordersId to the listener and dismissing,
 * and btn_box does the same at once.
 */
package com.mellarex.kaihe.ui.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.GiveBuffBean
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.util.DisplayUtil
import com.mellarex.kaihe.util.RxTimer
import com.mellarex.kaihe.util.TagUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

/**
 * 礼品券
 */
class BuffDialog : BaseLDialog<BuffDialog>() {
    /**
     * Filled in convertView and read by setAnim and avatarAnim, so those animations depend on
     * convertView having run first; before that both are 0.
     */
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * One timer drives both the 3-tick auto start and the 60-tick countdown in showFives. It is
     * cancelled in setAnim, in btn_box, at the end of the 60 ticks and in onDestroyView.
     */
    private val networkTimer = RxTimer()
    /**
     * Tick counter shared by both countdowns; setAnim resets it to 0, so showFives counts from
     * zero after the reveal.
     */
    private var countdown: Int = 0
    /**
     * Assigned in playSvga and passed to the svga view, whose finish event reveals the claim
     * button.
     */
    private var callback: SVGACallback? = null

    /**
     * When this is still null at convertView, nothing is filled in and no timer starts, so
     * setCouponData must be called before the dialog's view is built.
     */
    private var buffBean: GiveBuffBean? = null
    /**
     * Returns this so it can be chained after init.
     */
    fun setCouponData(bean: GiveBuffBean): BuffDialog {
        buffBean = bean
        return this
    }

    companion object {
        /**
         * Builds the dialog with a translucent black background and a full screen size (scale 1 on
         * both axes); it does not show the dialog. The listener later receives bean.ordersId.
         */
        fun init(
                fragmentManager: FragmentManager,
                menuClickListener: ((orderId: Int) -> Unit)? = null,
        ): BuffDialog {
            val buffDialog = BuffDialog()
            buffDialog.menuClickListener = menuClickListener
            buffDialog.setFragmentManager(fragmentManager)
            buffDialog.setBackgroundDrawableRes(R.color.blackAlpha20)
            buffDialog.setWidthScale(1f)
            buffDialog.setHeightScale(1f)
            return buffDialog
        }
    }

    /**
     * Optional; each invocation passes the current bean's ordersId, and a null listener only skips
     * the callback.
     */
    private var menuClickListener: ((orderId: Int) -> Unit)? = null

    override var styleRes: Int? = R.style.dialog

    override fun layoutRes(): Int = R.layout.dialog_buff

    override fun layoutView(): View? = null

    /**
     * Stops the ticks before the view is torn down, because each tick writes into views found
     * through requireView.
     */
    override fun onDestroyView() {
        networkTimer.cancel()
        super.onDestroyView()
    }

    override fun viewHandler(): ViewHandlerListener {
        return object : ViewHandlerListener() {
            override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
                // Outside touches and general cancelling are turned off, so the dialog closes only
                // through btn_box, the 60-tick timeout or a direct dismiss.
                setCancelableOutside(false)
                setCancelableAll(false)
                screenWidth = DisplayUtil.getScreenWidth(requireContext())
                screenHeight = DisplayUtil.getScreenHeight(requireContext())
                buffBean?.let { bean ->
                    Glide.with(requireContext()).load(R.drawable.iv_zan_fu).into(requireView().findViewById(R.id.btn_zan))
                    var avatarUrl = buffBean!!.avatarUrl
                    Glide.with(this@BuffDialog).load(avatarUrl)
                            .apply(RequestOptions().placeholder(R.drawable.user_app_head))
                            .into(requireView().findViewById<RoundedImageView>(R.id.avatar))
                    // The crown avatar comes from the stored user info; the !! throws
                    // NullPointerException if getUserInfo returns null.
                    var crownAvatarUrl =
                            SharedPreferencesInfo.getInstance().getUserInfo()!!.avatarUrl
                    Glide.with(this@BuffDialog).load(crownAvatarUrl)
                            .apply(RequestOptions().placeholder(R.drawable.user_app_head))
                            .into(requireView().findViewById<RoundedImageView>(R.id.crown_avatar))
                    requireView().findViewById<TextView>(R.id.name).text=buffBean!!.nickname
                    requireView().findViewById<TextView>(R.id.tv_goods).text = bean.goodsName
                    Glide.with(this@BuffDialog).load(bean.mainImg).apply(RequestOptions())
                            .into(requireView().findViewById<ImageView>(R.id.iv_goods))
                    // The five prize slots sit in the hidden view_fives panel and are filled now
                    // so they are ready when showFives reveals it.
                    setPrizeData(buffBean!!)
                    requireView().findViewById<ImageView>(R.id.btn_zan).setOnClickListener {
                        setAnim()
                    }
                    requireView().findViewById<ImageView>(R.id.iv_linqu).setOnClickListener {
                        showFives(bean)
                    }
                    // The timer is cancelled first so no later tick calls the listener or dismiss
                    // a second time.
                    requireView().findViewById<ImageView>(R.id.btn_box).setOnClickListener {
                        networkTimer.cancel()
                        menuClickListener?.invoke(bean.ordersId)
                        dismiss()
                    }
                    // Swallows clicks on the overlay
                    requireView().findViewById<ConstraintLayout>(R.id.view_fives).setOnClickListener {

                    }
                    // Each tick raises countdown and shows 3 - countdown: the labels read (2s),
                    // (1s), (0s), and the third tick calls setAnim. setAnim cancels the timer and
                    // hides btn_zan, so the reveal starts once, whether by timeout or by tap.
                    networkTimer.interval {
                        countdown += 1
                        requireView().findViewById<TextView>(R.id.tv_countdown).text = (getString(R.string.good_luck) + " (" + (3 - countdown) + "s)")
                        if (countdown >= 3) {
                            setAnim()
                        }
                    }

                }

            }
        }
    }

    /**
     * Runs the reveal. The card moves, spins and stretches for 1000 ms. At 700 ms ly_ka pulses for
     * 800 ms, and 300 ms after that the layer is hidden and avatarAnim starts, about 1800 ms after
     * the call.
     */
    fun setAnim() {
        requireView().findViewById<TextView>(R.id.tv_countdown).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.btn_zan).visibility = View.GONE
        networkTimer.cancel()
        countdown = 0
        // Half the horizontal space left beside iv_img. For example, a 1080 px screen and a 600 px
        // image give 240, so the card travels from -1080 to 840.
        val distance = (screenWidth - requireView().findViewById<ImageView>(R.id.iv_img).width) / 2
        val lt: MutableList<Animator> = ArrayList()

        // The card starts a full screen width off the left edge and moves linearly to its end
        // point.
        val bounceAnim =
                ObjectAnimator.ofFloat(requireView().findViewById(R.id.iv_kapian), "translationX", (-screenWidth).toFloat(), (screenWidth - distance).toFloat())
        bounceAnim.duration = 1000
        bounceAnim.interpolator = LinearInterpolator()
        bounceAnim.start()
        lt.add(bounceAnim)

        // One full turn over the same 1000 ms, so the spin and the slide finish together.
        val btn = ObjectAnimator.ofFloat(
                requireView().findViewById(R.id.iv_kapian),
                "rotation",
                0.0f,
                360f, )
        btn.duration = 1000
        btn.interpolator = LinearInterpolator()
        btn.start()
        lt.add(btn)

        // Vertical squash and stretch, 0.7 to 1.3 and back to 1.0, over the same second.
        val sizeAnim = ObjectAnimator.ofFloat(requireView().findViewById(R.id.iv_kapian), "scaleY", 0.7f, 1.3f, 1.0f)
        sizeAnim.duration = 1000
        sizeAnim.interpolator = LinearInterpolator()
        sizeAnim.start()
        lt.add(sizeAnim)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(lt)
        animatorSet.startDelay = 0
        animatorSet.start()

        // The 700 ms delay overlaps the last 300 ms of the card motion; iv_bg appears as the pulse
        // begins.
        requireView().findViewById<ConstraintLayout>(R.id.ly_ka).postDelayed({
            requireView().findViewById<ImageView>(R.id.iv_bg).visibility = View.VISIBLE
            val duration: Long = 800

            // ly_ka shrinks to 0.8 and returns to 1.0 on both axes over 800 ms.
            val bounceAnim2 =
                    ObjectAnimator.ofFloat(requireView().findViewById(R.id.ly_ka), "scaleY", 1.0f, 0.8f, 1.0f)
            bounceAnim2.duration = duration
            bounceAnim2.interpolator = LinearInterpolator()
            bounceAnim2.start()

            val bounceAnim3 =
                    ObjectAnimator.ofFloat(requireView().findViewById(R.id.ly_ka), "scaleX", 1.0f, 0.8f, 1.0f)
            bounceAnim3.duration = duration
            bounceAnim3.interpolator = LinearInterpolator()
            bounceAnim3.start()

            // Only the scaleX animator gets a listener; both animators share the same duration and
            // start back to back, so its end marks the end of the pulse.
            bounceAnim3.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    requireView().findViewById<ImageView>(R.id.iv_kapian).visibility = View.GONE
                    // A further 300 ms pause, then the card layer and its background are hidden
                    // before the crown slides in.
                    requireView().findViewById<ConstraintLayout>(R.id.ly_ka).postDelayed({
                        requireView().findViewById<ConstraintLayout>(R.id.ly_ka).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.iv_bg).visibility = View.GONE
                        avatarAnim()
                    }, 300)
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
        }, 700)

    }

    /**
     *  SVGA播放
     */
    fun playSvga(svgaUrl: String) {
        // Decoding from assets completes through the callback. The drawable is set and started
        // only in onComplete, and onError does nothing, so a failed decode shows nothing and never
        // reaches onFinished.
        SVGAParser(requireContext()).decodeFromAssets(svgaUrl, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                val drawable = SVGADrawable(videoItem)
                requireView().findViewById<SVGAImageView>(R.id.svga).setImageDrawable(drawable)
                requireView().findViewById<SVGAImageView>(R.id.svga).startAnimation()
            }

            override fun onError() {

            }
        })
        // The callback is attached after the decode request has been made; onFinished makes
        // iv_undefined and the claim button iv_linqu visible.
        callback = object : SVGACallback {
            override fun onFinished() { //SVGA播放完毕
                requireView().findViewById<ImageView>(R.id.iv_undefined).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_linqu).visibility = View.VISIBLE
            }

            override fun onPause() {
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }
        }
        requireView().findViewById<SVGAImageView>(R.id.svga).setCallback(callback)

    }
    /**
     * 属性动画
     */
    fun avatarAnim() {
        // Slides ly_crown from below the screen (translationY = screenHeight) up to 265 dp over
        // 1000 ms with the default interpolator.
        val lt: MutableList<Animator> = ArrayList()
        val animator = ObjectAnimator.ofFloat(requireView().findViewById(R.id.ly_crown), "translationY", screenHeight.toFloat(), DisplayUtil.dp2px(requireContext(), 265f).toFloat())
        animator.duration = 1000
        (animator as Animator).addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Visibility is switched on only when the motion starts, so the layout is not seen
                // at rest before sliding.
                requireView().findViewById<ConstraintLayout>(R.id.ly_crown).visibility = View.VISIBLE

            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
        // animator2 is the same object as animator, so this second listener is added to the same
        // animation; its end starts the SVGA.
        val animator2 = animator
        animator2.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                playSvga("undefined.svga")
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * Fills the five slots from the first five goodsList entries, with a tag, image, name and
     * price for each. With fewer than five entries none of the slots are touched, and entries
     * beyond the fifth are ignored.
     */
    fun setPrizeData(data: GiveBuffBean) {
        if (data.goodsList.size >= 5) {
            val dataPrize = data.goodsList
            requireView().findViewById<TextView>(R.id.fives_tag1).text = TagUtils.getGroupType(dataPrize[0].groupType)
            requireView().findViewById<TextView>(R.id.fives_tag2).text = TagUtils.getGroupType(dataPrize[1].groupType)
            requireView().findViewById<TextView>(R.id.fives_tag3).text = TagUtils.getGroupType(dataPrize[2].groupType)
            requireView().findViewById<TextView>(R.id.fives_tag4).text = TagUtils.getGroupType(dataPrize[3].groupType)
            requireView().findViewById<TextView>(R.id.fives_tag5).text = TagUtils.getGroupType(dataPrize[4].groupType)
            Glide.with(this).load(dataPrize[0].mainImg).apply(RequestOptions())
                    .into(requireView().findViewById<ImageView>(R.id.fives_goods1))
            Glide.with(this).load(dataPrize[1].mainImg).apply(RequestOptions())
                    .into(requireView().findViewById<ImageView>(R.id.fives_goods2))
            Glide.with(this).load(dataPrize[2].mainImg).apply(RequestOptions())
                    .into(requireView().findViewById<ImageView>(R.id.fives_goods3))
            Glide.with(this).load(dataPrize[3].mainImg).apply(RequestOptions())
                    .into(requireView().findViewById<ImageView>(R.id.fives_goods4))
            Glide.with(this).load(dataPrize[4].mainImg).apply(RequestOptions())
                    .into(requireView().findViewById<ImageView>(R.id.fives_goods5))
            requireView().findViewById<TextView>(R.id.fives_name1).text = dataPrize[0].goodsName
            requireView().findViewById<TextView>(R.id.fives_name2).text = dataPrize[1].goodsName
            requireView().findViewById<TextView>(R.id.fives_name3).text = dataPrize[2].goodsName
            requireView().findViewById<TextView>(R.id.fives_name4).text = dataPrize[3].goodsName
            requireView().findViewById<TextView>(R.id.fives_name5).text = dataPrize[4].goodsName
            // Each price is a small "$", sized 6 by setFontSize, followed by the salePrice text.
            SpanUtils.with(requireView().findViewById(R.id.fives_price1))
                    .append("\$")
                    .setFontSize(6, true)
                    .append(dataPrize[0].salePrice)
                    .create()
            SpanUtils.with(requireView().findViewById(R.id.fives_price2))
                    .append("\$")
                    .setFontSize(6, true)
                    .append(dataPrize[1].salePrice)
                    .create()
            SpanUtils.with(requireView().findViewById(R.id.fives_price3))
                    .append("\$")
                    .setFontSize(6, true)
                    .append(dataPrize[2].salePrice)
                    .create()
            SpanUtils.with(requireView().findViewById(R.id.fives_price4))
                    .append("\$")
                    .setFontSize(6, true)
                    .append(dataPrize[3].salePrice)
                    .create()
            SpanUtils.with(requireView().findViewById(R.id.fives_price5))
                    .append("\$")
                    .setFontSize(6, true)
                    .append(dataPrize[4].salePrice)
                    .create()
        }

    }

    /**
     * Shows the five-prize overlay and counts 60 ticks: the first tick shows (59s), and the 60th
     * cancels the timer, passes ordersId to the listener and dismisses. The label is correct only
     * when countdown was reset by setAnim beforehand.
     */
    fun showFives(data:GiveBuffBean){
        requireView().findViewById<ConstraintLayout>(R.id.view_fives).visibility = View.VISIBLE
        networkTimer.interval {
            countdown += 1
            requireView().findViewById<TextView>(R.id.fives_countdown).text = (getString(R.string.countdown_countdown) + " (" + (60 - countdown) + "s)")
            if (countdown >= 60) {
                networkTimer.cancel()
                menuClickListener?.invoke(data.ordersId)
                dismiss()
            }
        }
    }
}
