/*
 * Describes one product record as a data class whose fields are all read-only except isExposure;
 * prices are held as strings, while counts and flags are held as ints.
 */
package com.mellarex.kaihe.data.entity

import java.util.ArrayList

/**
 * The generated equals and hashCode cover every field, including isExposure and the mutable
 * goodsPictureList, so changing either alters the hash. Only mainButtonPrice may be null.
 */
data class ProducBean(
        val id: Int,
        val blindBoxName: String,
        val title: String,
        val description: String,
        val mainImg: String,
        val originalPrice: String,
        val salePrice: String,
        val totalSalesVolume: Int,
        val labels: String,
        val isLimit: Int,
        val type: Int,
        val mustGetStatus: Int,
        val maxSalePrice: String,
        val minSalePrice: String,
        val blindBoxPreferentailStatus: Int,
        val outTimeStamp: Long,
        val isDifferent: Int,
        val isBargain: Int,
        val isFullRefundBox: Int,
        val isDrawFirst: Int,
        val isUpgrade: Int,
        val isVideo: Int,
        var isExposure: Boolean,//是否已曝光
        val upgradeTipMsg: String,
        val mainButtonPrice: String?,
        val mainButtonOriginalPrice: String,
        val goodsPictureList: ArrayList<String>,
        val depositPrice: String,
        val gifUrl: String,
        val isMarketing: Int,
        val marketTitle: String,
        val marketTitleImg: String,
        val marketFrameImg: String
)
