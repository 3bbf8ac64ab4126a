/*
 * Holds one time-limited blind box activity, with prices kept as strings, an end timestamp, and
 * limit and participant counts.
 */
package com.mellarex.kaihe.data.entity

/**
 * Only isEnd is var, so it can change after creation.
 */
data class TimeLimiBean(
    val activityName: String,
    val activitySalePrice: String,
    val activityType: Int,
    val blindBoxId: Int,
    val blindBoxName: String,
    val blindBoxUrl: String,
    val discountMsg: String,
    val endTimeStamp: Long,
    val goodsPictureList: List<String>,
    val limitNum: Int,
    val participantsNum: Int,
    val salesPrice: String,
    var isEnd: Boolean
)
