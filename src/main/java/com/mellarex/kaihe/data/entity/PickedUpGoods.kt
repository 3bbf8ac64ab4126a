package com.mellarex.kaihe.data.entity

//物品提货
data class PickedUpGoods(
    val addressId: Int,
    val goodsStorageIds: List<Int>,
    val remark: String,
    val payChannel: String,
    val functionCardId: Int//邮费卡ID


)
