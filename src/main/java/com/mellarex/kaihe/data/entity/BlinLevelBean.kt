package com.mellarex.kaihe.data.entity

import java.io.Serializable

//盲盒赏品等级
data class BlinLevelBean(
    val id: Int,
    val blindBoxId: Int,
    val name: String,
    val type: Int,
    val rate: String,
    val blindBoxGroupGoodsList: ArrayList<BoxGroupGoodsBean>

):Serializable
