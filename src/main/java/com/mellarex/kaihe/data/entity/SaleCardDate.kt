/*
 * Describes one discounted card offer, with its rule text, icon, ratio, and start and end times
 * kept as strings.
 */
package com.mellarex.kaihe.data.entity

import java.io.Serializable

/**
 * Only isChoose can change after construction, and it starts false.
 */
data class SaleCardDate (
    val id: Int,
    val functionCardId: Int,//功能卡Id
    val name: String,
    val rule: String,//描述
    val blindBoxId: Int,//盲盒id
    val iconUrl: String,
    val ratio: Int,//折扣
    val startTime: String,//开始时间
    val endTime: String ,//结束时间
    var isChoose:Boolean=false,
) : Serializable
