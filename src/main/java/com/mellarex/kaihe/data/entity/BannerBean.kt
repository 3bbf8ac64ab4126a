/*
 * Immutable holder for one banner's data, with its link details kept in a nested linkUrlBean.
 */
package com.mellarex.kaihe.data.entity

data class BannerBean(
    val id: Int,
    val bottomAdvertisementId: Int,
    val img: String,
    val positionType: Int,
    val linkUrlObj: linkUrlBean,
    val launchEndTimestamp: Long,
    val showCountDownStatus: Int,//**有倒计时
    val showClose: Int,
    val reopen: Int
)
