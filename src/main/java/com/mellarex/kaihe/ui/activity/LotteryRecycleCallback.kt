/*
 * Turns parallel lists of keys and SaleCardDate entries into a key-to-id map, wraps it in a
 * RecycleBean and passes it to setRecoverGoodsByCode.
 */
package com.mellarex.kaihe.ui.activity

import com.mellarex.kaihe.data.entity.RecycleBean
import com.mellarex.kaihe.data.entity.SaleCardDate


internal class LotteryRecycleCallback(private val activity: LotteryActivity) : Function2<ArrayList<String>, ArrayList<SaleCardDate>, Unit> {
    override fun invoke(list: ArrayList<String>, cade: ArrayList<SaleCardDate>) {
        if (list.size != 0) {
            val hashMap = LinkedHashMap<String, String>()
            // Pairs by position, so cade must not be longer than list; a repeated key keeps the
            // later id.
            cade.forEachIndexed { index, saleCardDate ->
                val keyId = list[index]
                hashMap[keyId] = saleCardDate.id.toString()
            }
            val recycleBean = RecycleBean(list, hashMap)
            activity.mViewModel.setRecoverGoodsByCode(recycleBean)
        }
    }
}
