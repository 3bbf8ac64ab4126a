/*
 * Describes one prize item in a blind box group, with rate and price kept as strings; Serializable
 * lets it be passed whole.
 */
package com.mellarex.kaihe.data.entity

import java.io.Serializable

data class BoxGroupGoodsBean(
    val id: Int,
    val blindBoxId: Int,
    val rate: String,
    val groupType: Int,
    val groupName: String,//奖品系列名称
    val goodsId: Int,//商品id
    val goodsName: String,//商品名称
    val salePrice: String,//商品售价
    val thumbnail: String
):Serializable
