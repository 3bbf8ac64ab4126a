/*
 * Starts an endless floating motion on a view. Each method pairs a translationX animator held at 0
 * with a translationY animator that swings from minus to plus the amplitude and back. Both
 * animators repeat forever, and an AnimatorSet then plays them together after the given delay. The
 * three methods differ only in cycle length and amplitude, so giving views different methods or
 * delays keeps them from bobbing in step.
 */
package com.mellarex.kaihe.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

import java.util.ArrayList

/**悬浮动画
 *
 */
object AnimationUtil {
    /**
     * Bobs the view 20 px up and down over a 2000 ms cycle, and the X animator cycles every 1500
     * ms. No animator is returned or kept, so nothing here can later stop the motion.
     */
    fun floatAnim(view: View, delay:Long) {
        val animatorList: MutableList<Animator> = ArrayList()

        val animator1 = ObjectAnimator.ofFloat(view, "translationX", 0f, 0f, 0f)
        animator1.duration = 1500
        animator1.repeatCount = ValueAnimator.INFINITE
        animator1.repeatMode = ValueAnimator.RESTART
        animator1.start()
        animatorList.add(animator1)

        // The keyframes -20, 20, -20 end where they start, so each RESTART repeats the cycle
        // without a visible jump.
        val animator2 = ObjectAnimator.ofFloat(view, "translationY", -20f, 20f, -20f)
        animator2.duration = 2000
        animator2.repeatCount = ValueAnimator.INFINITE
        animator2.repeatMode = ValueAnimator.RESTART
        animator2.start()
        animatorList.add(animator2)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animatorList)
        animatorSet.startDelay = delay
        animatorSet.start()
    }

    /**
     * Same 20 px swing as floatAnim, but with slower cycles of 2500 ms on X and 3000 ms on Y.
     */
    fun floatAnim1(view: View, delay:Long) {
        val animatorList: MutableList<Animator> = ArrayList()

        val animator1 = ObjectAnimator.ofFloat(view, "translationX", 0f, 0f, 0f)
        animator1.duration = 2500
        animator1.repeatCount = ValueAnimator.INFINITE
        animator1.repeatMode = ValueAnimator.RESTART
        animator1.start()
        animatorList.add(animator1)

        val animator2 = ObjectAnimator.ofFloat(view, "translationY", -20f, 20f, -20f)
        animator2.duration = 3000
        animator2.repeatCount = ValueAnimator.INFINITE
        animator2.repeatMode = ValueAnimator.RESTART
        animator2.start()
        animatorList.add(animator2)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animatorList)
        animatorSet.startDelay = delay
        animatorSet.start()
    }




    /**
     * Smaller 10 px swing on the same 2500 ms and 3000 ms cycles as floatAnim1.
     */
    fun floatAnim2(view: View, delay:Long) {
        val animatorList: MutableList<Animator> = ArrayList()

        val animator1 = ObjectAnimator.ofFloat(view, "translationX", 0f, 0f, 0f)
        animator1.duration = 2500
        animator1.repeatCount = ValueAnimator.INFINITE
        animator1.repeatMode = ValueAnimator.RESTART
        animator1.start()
        animatorList.add(animator1)

        val animator2 = ObjectAnimator.ofFloat(view, "translationY", -10f, 10f, -10f)
        animator2.duration = 3000
        animator2.repeatCount = ValueAnimator.INFINITE
        animator2.repeatMode = ValueAnimator.RESTART
        animator2.start()
        animatorList.add(animator2)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animatorList)
        animatorSet.startDelay = delay
        animatorSet.start()
    }
}
