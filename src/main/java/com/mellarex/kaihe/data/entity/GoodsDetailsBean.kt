/*
 * Holds the detail fields of one goods item in a Serializable data class. Fields declared with
 * var, such as the prices, buyNumber and orderNo, can be changed after construction.
 */
package com.mellarex.kaihe.data.entity

import java.io.Serializable

/**
 * Parameters from orderNo onward have defaults of an empty string, 0 or false, so callers may
 * leave them out. The exception is highestmgList, which has no default and must always be passed.
 */
data class GoodsDetailsBean(
    val description: String,
    val mainImgList: List<String>,
    val goodsName: String,
    val id: Int,
    val labels: String,
    var originalPrice: String,
    var salePrice: String,
    val title: String,
    var buyNumber: Int,
    var buttonType:Int,
    val totalSalesVolume: Int,
    var orderNo: String = "",
    var highestmgList: ArrayList<String>,
    var bargainHistoryId: Int=0,
    var activityPath: String = "",
    var isBack: Boolean = false,
    var isHide: Int = 0,
    var status: Int = 0,
    var firstDrawOrderNo: String = ""
) : Serializable {

}
