/*
 * Groups user, goods and order fields into one immutable data class.
 */
package com.mellarex.kaihe.data.entity

/**
 * Equality and copy cover all eight properties, and goodsList is exposed as a read-only List.
 */
data class GiveBuffBean(val avatarUrl: String,
                        val beyondUserNum: Int,
                        val giveFlag: Boolean,
                        val goodsList: List<GoodsListBean>,
                        val mainImg: String,
                        val goodsName: String,
                        val nickname: String,
                        val ordersId: Int)
