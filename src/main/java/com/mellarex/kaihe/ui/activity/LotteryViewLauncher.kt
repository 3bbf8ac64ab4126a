/*
 * Forwards the four arguments to LotteryActivity.lotteryView, adding an empty fifth argument.
 */
package com.mellarex.kaihe.ui.activity


internal class LotteryViewLauncher(private val activity: LotteryActivity) :
    Function4<Int, Int, String, String, Unit> {
    override fun invoke(num: Int, id: Int, salePrice: String, originalPrice: String) {
        activity.lotteryView(num, id, salePrice, originalPrice, "")
    }
}
