package com.mellarex.kaihe.data.entity

import java.io.Serializable

/**
 * Prices arrive as strings and are kept unparsed. ischoose is the only mutable field, holding
 * local selection state rather than server data. optionFlag 0 means the item cannot be operated
 * on; goodsType maps 0 to 4 onto white through gold.
 */
data class DepotListBean(
    val id : Int, // 商品库存ID【商品库存code取后6位即可】
    val accountId : Int, // 会员ID
    val orderGoodsCode : String, // 订单商品code【用于识别同一单中哪些商品】
    val goodsId : Int, // 商品ID
    val goodsName : String, // 商品名称
    val goodsNum : Int, // 一般来说是1【盲盒数量】
    val goodsType : Int, // 商品色值【0-白，1-绿，2-蓝，3-紫，4-金】
    val costPrice : String, // 商品成本价
    val salePrice : String, // 商品销售定价
    val originalPrice : String, // 商品原价
    val actualPrice : String, // 商品实际成交价格
    val recoverPrice : String, // 商品预估回收价格 如果是盲盒 就是抽到的商品预估回收价
    val actualRecoverRate : String, // 商品预估残值率
    val mainImage : String, // 商品图片
    val blindBoxId : Int, // 盲盒ID
    val blindBoxName : String, // 盲盒名称
    val blindBoxGroupType : Int, // 盲盒系列类型【1：平民系列2：贵族系列3：皇室系列】
    val blindBoxGroupName : String, // 盲盒系列名称【平民】
    val createdAt : String, // 入库时间戳
    val payType : Int, // 消费类型【1-盲盒支付 2-余额支付 3-钻石支付 4-免费 5-盲币支付】
    val productType : Int, // 0普通商品,1盲盒商品,2天降,3幸运号,4到手价
    val optionFlag : Int, // 能否操作【0-不能操作 1-可以操作】
    val functionCardList : ArrayList<SaleCardDate>,
    var ischoose:Boolean
) : Serializable
