package com.mellarex.kaihe.data.entity

/**
 * 订单列表
 */
data class OrderListBean(

    /**
     * 订单id
     */
    val id: Int,
    /**
     * 订单状态
     */
    val status: Int,

    /**
     * 订单类型
     */
    val orderType: Int,

    /**
     * 订单创建时间
     */
    val createdAt: String,

    /**
     * 订单编号
     */
    val orderNo: String,

    /**
     * 订单状态提示
     */
    val ordersListTip: String,

    /**
     * 订单时间提示
     */
    val deliveryTimeTips: String,

    /**
     * 商品列表
     */
    val ordersGoodsList: MutableList<OrderGoodsBean>,

    /**
     * 商品总价
     */
    val totalPrice: String,

    /**
     * 实际支付金额
     */
    val actualPrice: String,

    /**
     * 倒计时剩余时间
     */
    val outTimeStamp: Long,

    /**
     * 支付渠道
     */
    val payChannel: String,

    /**
     * 支付单号
     */
    val paymentNo: String,

    /**
     * ATM转账 虚拟账号
     */
    val atmAccount: String,

    /**
     * MyPay 支付链接
     */
    val mypayUrl: String,

    /**
     * ATM 银行代码
     */
    val atmBankCode: String,

    /**
     * ecpay 支付链接
     */
    val ecpayLinkUrl: String,

    /**
     * 支付方式
     */
    val payType: Int,

    /**
     * 原价
     */
    val originalPrice: String,

    /**
     * 盲盒数量
     */
    val blindBoxNum: Int,

    /**
     * 盲盒图标
     */
    val blindBoxImg: String,

    /**
     * 盲盒名称
     */
    val blindBoxName: String,

    /**
     * 盲盒id
     */
    val blindBoxId: Int,

    /**
     * 盲盒探索进度是否完成
     */
    var isEnd: Boolean,

    /**
     * 按钮类型
     */
    val buttonType: Int
)
