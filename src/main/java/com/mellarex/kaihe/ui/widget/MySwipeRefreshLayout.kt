/*
 * Lets a SwipeRefreshLayout hold a horizontally scrolling child without the two fighting over a
 * gesture. A down event records the start point. Each move compares the horizontal and vertical
 * distance from that point. Once the sideways distance exceeds both the touch slop and the
 * vertical distance, interception is refused for the rest of the gesture. Up or cancel resets the
 * state, and every other case falls through to the normal refresh handling.
 */
package com.mellarex.kaihe.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import kotlin.math.abs

/**
 * @Description:自定义可左右滑动ViewPager  SwipeRefrshLayout
 * 防止SwipeRefrshLayout 和 ViewPager（或 横向滚动View）滑动冲突
 */
class MySwipeRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {
    private var mTouchSlop = 0
    private var startX = 0f
    private var startY = 0f
    /**
     * Set once a gesture is judged horizontal, so later moves in the same gesture skip the
     * distance test and keep returning false.
     */
    private var mIsVpDragger = false
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startY = ev.y
                startX = ev.x
                mIsVpDragger = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (mIsVpDragger) {
                    return false
                }
                val endY = ev.y
                val endX = ev.x
                val distanceX = abs(endX - startX)
                val distanceY = abs(endY - startY)
                // With a slop of 16, a move of dx 30 and dy 10 is horizontal, while dx 30 and dy
                // 40 is left to the refresh logic.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true
                    return false
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> mIsVpDragger = false
        }
        return super.onInterceptTouchEvent(ev)
    }

    init {//获取系统认为的最小滑动距离
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }
}
