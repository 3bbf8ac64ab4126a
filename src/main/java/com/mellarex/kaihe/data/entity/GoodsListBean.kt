/*
 * Holds one goods entry's fields in read-only properties; unlike the two other beans, it is not
 * Serializable.
 */
package com.mellarex.kaihe.data.entity

data class GoodsListBean(
    val blindBoxId: Int,
    val goodsId: Int,
    val goodsName: String,
    val groupName: String,
    val groupType: Int,
    val id: Int,
    val mainImg: String,
    val mustGetRate: Int,
    val rate: String,
    val salePrice: String
) {

}
