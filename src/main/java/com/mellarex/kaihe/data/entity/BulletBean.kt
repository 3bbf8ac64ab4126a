package com.mellarex.kaihe.data.entity

/**
 * Prices stay strings, so any arithmetic needs parsing first; nickName and avatarUrl describe the
 * user.
 */
data class BulletBean(
    val accountId: Int,//用户id
    val avatarUrl: String,//头像
    val blindBoxGroupName: String,//抽奖枚次名称
    val goodsName: String,//商品名称
    val goodsPrice: String,//商品价格
    val blindBoxGroupType: Int,//盲盒类型
    val mainImage: String,//商品主图
    val nickName: String,//用户昵称
)
