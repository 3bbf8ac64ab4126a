/*
 * Holds five read-only goods display fields in a Serializable data class.
 */
package com.mellarex.kaihe.data.entity

import java.io.Serializable

data class GoodsVoBean(
    val goodsName:String,
    val mainImage:String,
    val salePrice:String,
    val originalPrice:String,
    val groupType:Int) : Serializable {
}
