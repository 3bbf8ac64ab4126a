/*
 * Holds one prize entry's goods, pricing and upgrade data, nesting the pre-upgrade prize as
 * another instance.
 */
package com.mellarex.kaihe.data.entity

/**
 * Because ischoose and isUpgrade are var constructor properties, changing either one changes this
 * data class's equals and hashCode results.
 */
data class PrizeBean (
    val userGoodsStorageId: Int,
    val goodsId:Int,
    val goodsName: String,
    val groupType: Int,
    val groupName: String,
    val goodsPrice: String,
    val goodsMainImage: String,
    val thumbnail: String,
    val orderGoodsCode: String,
    val payType: Int,
    val actualPrice: String,
    val salePrice: String,
    val recoverPrice: String,
    val awardUpgradeFlag: Boolean,
    val beforeUpgradeAward: PrizeBean,
    val goodsType: Int,
    val coinCum: Int,
    val virtualGoodsVOList: MutableList<VirtualBean>,
    var ischoose: Boolean,
    var isUpgrade:Boolean
)
