/*
 * Describes one unit with its price, picture, path and flags, and is Serializable.
 */
package com.mellarex.kaihe.data.entity

import java.io.Serializable

data class CouponOrder(
    val unitId:Int,
    val unitName:String,
    val unitPrice:String,
    val picture:String,
    val isBack:Boolean,
    val activityPath:String,
    val isCoinDeduction: Int = 0,
    val buttonType:Int ):Serializable
