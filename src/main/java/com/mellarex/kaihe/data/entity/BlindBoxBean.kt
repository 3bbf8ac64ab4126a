/*
 * Immutable value holder for one blind box: its images, goods, level groups, redraw card and
 * button pricing texts. It is Serializable, so each nested type it refers to must also be
 * serializable at runtime.
 */
package com.mellarex.kaihe.data.entity

import java.io.Serializable

/**
 * Every property is a non-null val with no default, so constructing one needs all fields.
 * blindBoxGroupList is an ArrayList, not a List.
 */
data class BlindBoxBean(
    val id: Int,
    val blindBoxName: String,
    val mainImg: String,
    val mainImgList: List<String>,
    val goodsVOList: List<GoodsVoBean>,
    val recoverRate: String,
    val totalSalesVolume: Int,
    val description: String,
    val isLimit: Int,
    val blindBoxGroupList: ArrayList<BlinLevelBean>,
    val priceDescription: String,
    val buttonUrl: String,
    val buttonWords: String,
    val reDrawCardVO: ReDrawCardVO,
    val reduceAmount: String,
    val isBargain: Int,
    val mainButtonNum: Int,
    val mainButtonOriginalPrice: String,
    val mainButtonPrice: String,
    val mainButtonText: String,
    val buttonNum: Int,
    val buttonOriginalPrice: String,
    val buttonPrice: String,
    val buttonText: String,
    val mainButtonAirText: String,
    val buttonAirText: String,
    val buttonStatus: Int,
    val isDrawFirst: Int,
    val depositPrice: Int
) : Serializable
