package com.mellarex.kaihe.data.entity

import java.io.Serializable

/**
 * 自定义盒分类详情
 */
data class GoodsBoxDetailsBean(
    val description: String,//描述
    val mainImgList: List<String>,//轮播图
    val goodsName: String,
    val id: Int,
    val labels: String,//标签
    var originalPrice: String,//原价
    var salePrice: String,//销售价格
    val title: String,//标题
    var buyNumber: Int,//买的个数
    var buttonType: Int,//按钮的状态
    val totalSalesVolume: Int,//销售量
    var orderNo: String = "",
    var highestmgList: ArrayList<String>,//最高抽的图片
    var bargainHistoryId: Int = 0,//砍价活动的Id
    var activityPath: String = "",
    var isBack: Boolean = false,//是否是返回
    var isHide: Int = 0,
    var status: Int = 0,
    var firstDrawOrderNo: String = "",//首抽保底的订单号
    var apiBlindBoxVOS: List<ProducBean>,
    var isHideButton: Int = 0,
    var minBlindBoxPrice: Int = 0,
    var isVideo: Int = 0,
    var videoUrl: String
) : Serializable
