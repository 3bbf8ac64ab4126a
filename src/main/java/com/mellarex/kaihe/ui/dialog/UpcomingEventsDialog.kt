/*
 * Shows a non-cancelable banner popup with an image, a close icon and an optional countdown.
 * setBannerData must be called before the view is bound, because convertView reads the stored
 * banner. The countdown is derived from the banner link's expiry timestamp and ticks on an
 * RxTimer. Expiry, an image tap and a close tap all end the same way: report the next-day reopen
 * if reopen is 0, call menuClickListener with 0, zero the countdown, cancel the timer and dismiss.
 * The network report is launched through the class's MainScope.
 */
package com.mellarex.kaihe.ui.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.BannerBean
import com.mellarex.kaihe.network.getApi
import com.mellarex.kaihe.router.Router
import com.mellarex.kaihe.util.RxTimer
import com.mellarex.kaihe.util.TimeUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

class UpcomingEventsDialog : BaseLDialog<UpcomingEventsDialog>(),CoroutineScope by MainScope(){

    /**
     * The timer callback and both click handlers share countdown; each exit path resets it to 0.
     */
    private var countdown: Int = 0
    private var menuClickListener: ((Int) -> Unit)? = null
    private var data: BannerBean? = null
    private val networkTimer = RxTimer()

    override fun viewHandler(): ViewHandlerListener = object : ViewHandlerListener() {

        override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
            // Outside taps and cancel are turned off, so the popup closes only through the close
            // icon, an image tap or the countdown ending.
            setCancelableOutside(false)
            setCancelableAll(false)
            data?.apply {
                // Both timestamps are in milliseconds. For example, 90,500 ms left becomes a
                // countdown of 90 after the integer division below.
                val endtime = linkUrlObj.expireTimeStamp - TimeUtil.getTimestamp()
                // If the banner has already expired, tv_time keeps its layout visibility and no
                // timer is started.
                if (endtime > 0) {
                    // remaining time in seconds, ticked down once per timer interval
                    countdown = (endtime / 1000).toInt()
                    view!!.findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
                    networkTimer.interval {
                        // The safe calls skip a tick if the dialog's view is already gone.
                        view?.findViewById<TextView>(R.id.tv_time)?.let {
                            // The decrement happens before display, so the first tick shows one
                            // less than the starting value.
                            countdown -= 1
                            it.text =
                                getString(R.string.countdown) + "  " + TimeUtil.formatMs(countdown)
                            // Using <= catches a start of 0. For example, 400 ms left gives a
                            // countdown of 0, and the first tick reaches -1 and closes the dialog.
                            if (countdown <= 0) {
                                if (reopen == 0) {
                                    getBannerNextDayReOpen(id)
                                }
                                menuClickListener?.invoke(0)
                                countdown = 0
                                networkTimer.cancel()
                                dismiss()
                            }
                        }
                    }
                }
                // Passing the fragment to Glide ties the image load to the dialog's lifecycle.
                Glide.with(this@UpcomingEventsDialog)
                    .load(img)
                    .apply(RequestOptions())
                    .into(view!!.findViewById<ImageView>(R.id.iv_img))

                view!!.findViewById<ImageView>(R.id.iv_img).setOnClickListener {
                    if (reopen == 0) {
                        getBannerNextDayReOpen(id)
                    }
                    // Routes to the banner's link target with request code 10 before the popup is
                    // torn down.
                    Router.go(linkUrlObj, requireContext(), 10)
                    menuClickListener?.invoke(0)
                    countdown = 0
                    networkTimer.cancel()
                    dismiss()
                }

                // Unlike the image view, the close icon is found through the holder. Apart from
                // routing, it runs the same exit steps as an image tap.
                holder.getView<ImageView>(R.id.iv_close).setOnClickListener {
                    if (reopen == 0) {
                        getBannerNextDayReOpen(id)
                    }
                    menuClickListener?.invoke(0)
                    countdown = 0
                    networkTimer.cancel()
                    dismiss()
                }
            }
        }
    }

    /**
     * Fires the reopen report without waiting for it, so the caller continues straight to dismiss.
     */
    private fun getBannerNextDayReOpen(id: Int) {

        launch {
            try {
                getApi().getBannerNextDayReOpen(id)
            }catch (e:Exception){
                // failures are ignored
            }
        }
    }

    /**
     * Cancels the timer before the base teardown, so no tick runs against a destroyed dialog.
     */
    override fun onDestroy() {
        networkTimer.cancel()
        super.onDestroy()
    }

    /**
     * With no banner set, convertView sets up no image, countdown or click handlers.
     */
    fun setBannerData(banner: BannerBean): UpcomingEventsDialog {
        data = banner
        return this
    }

    override var styleRes: Int? = R.style.dialog

    override fun layoutView(): View? = null

    override fun layoutRes(): Int = R.layout.dialog_upcoming_events

    companion object {

        /**
         * Stores the listener that every exit path calls with 0, then sets a transparent
         * background and full width.
         */
        fun init(
            fragmentManager: FragmentManager,
            menuClickListener: ((Int) -> Unit)? = null
        ) = UpcomingEventsDialog().apply {

            this.menuClickListener = menuClickListener
            setFragmentManager(fragmentManager)
            setBackgroundDrawableRes(R.color.transparent)
            setWidthScale(1f)
        }
    }
}
