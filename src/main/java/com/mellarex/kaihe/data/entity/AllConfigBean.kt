/*
 * Holds one flat set of app-wide configuration values in a single immutable Kotlin data class with
 * no methods of its own. Most settings, including switches such as the blind box
 * probability-hiding flag and the tourist-register flag, are kept as strings, while the coupon
 * display flag and the barrage interval bounds are integers.
 */
package com.mellarex.kaihe.data.entity

/**
 * Every property is a non-null val with no default, so each value must be given when an instance
 * is built. As a data class it gets equals, hashCode, copy and toString over all properties. Flag
 * strings such as price_icon_type, where 1 follows the icon and 0 follows the price, must be
 * compared as text.
 */
data class AllConfigBean constructor(
    val app_orders_list_tip_5: String,
    val app_orders_list_tip_6: String,
    // 金额单位跟随图标   1  跟随图标  0 跟随价格
    val price_icon_type: String,
    val new_user_description: String,
    val app_orders_list_tip_3: String,
    val coin_inout_flow_tip_msg: String,
    val app_orders_list_tip_1: String,
    val result_first_background_music: String,
    val result_second_background_music: String,
    val result_three_background_music: String,
    val result_four_background_music: String,
    val lucky_bag_background_music: String,
    val result_wait_background_music: String,
    // 开盒音乐
    val blindBoxOpenMusic: String,
    // 盲盒概率是否隐藏
    val blindBoxRateIsHide: String,
    // 仓库页底部文案跳转链接
    val storageBottomTextJumpUrl: String,
    // 开盒页面文案
    val openBoxPageText: String,
    // 优惠券是否展示
    val betCouponDisplay: Int,
    // 运费规则
    val single_postage: String,
    // 包邮规则
    val free_postage: String,
    // 首页混合楼层类型
    val index_page_mix: String,
    val coin_buy_tip_msg: String,
    val lucky_ranking_banner_img_url: String,
    val novice_tutorial: String,
    val recommend_catergory: String,
    val home_top_tip: String,
    val mall_top_tip: String,
    val storage_top_tip: String,
    // 全局弹幕间隔最小值
    val globalBarrageIntervalMin: Int,
    // 全局弹幕间隔最大值
    val globalBarrageIntervalMax: Int,
    val popCouponToAccountDelay: String,
    // 认证商品服务承诺  链接
    val certifiedProductsPromiseUrl: String,
    // 砍价地址
    val bargainUrl: String,
    // 登录页面的提示
    val loginPageTips: String,
    // 游客点击盲盒是否跳转注册页面
    val touristClickBlindBoxGoRegisterSwitch: String,
  // 绑定邮箱页面的提示
  val bindEmailPageTip:String,
  // 绑定提示
  val bindingTips:String,
  // 没绑定邮箱的提示
  val unBindEmailTip:String,
  // 账户管理列表下面的提示
  val accountManageTip:String,
  // 砍价分享出去地址
  val bargainShareUrl: String,
  // 砍价首页
  val bargainHomePage:String,
  // 扣费金额提示
  val coinDeduction:String,
  // 运费订单提示
  val freightOrderMsg:String,
  // 组队活动h5地址
  val H5TeamActivityUrl:String,
  // 虚拟盲盒
  val virtualBlindBox:String,
  // 不关闭的优惠券分组id
  val notCloseCouponGroupIds:String,
  // 搜索默认展示数据
  val search_default_keyword:String
)
