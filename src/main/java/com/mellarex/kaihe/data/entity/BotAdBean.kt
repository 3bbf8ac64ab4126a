/*
 * Groups banner entries and blind box products, each held as an ArrayList.
 */
package com.mellarex.kaihe.data.entity

import java.util.ArrayList

data class BotAdBean(
    val bannerList: ArrayList<BannerBean>,
    val blindBoxList: ArrayList<ProducBean>
)
