/*
 * Carries one bargain order record and implements Serializable, so every property value must be
 * serializable too.
 */
package com.mellarex.kaihe.data.entity

import java.io.Serializable

data class BargainOrderBean(
    val blindBoxId: Int,
    val historyId: Int,
    val mainImg: String,
    val blindBoxName: String,
    var salePrice: String,
    var bargainPrice: String,
    var multiplePrice: String,
    var multipleBargainPrice: String,
    var drawNum: Int,
    var finalPrice: String,
    var buttonType: Int
) :Serializable
