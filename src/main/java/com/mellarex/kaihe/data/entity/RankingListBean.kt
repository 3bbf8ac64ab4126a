/*
 * Immutable value type for one ranking entry, combining box, goods, user and order identifiers
 * with timestamps, amounts and a ratio.
 */
package com.mellarex.kaihe.data.entity

/**
 * Amounts, ratio and times are Strings, so sorting or arithmetic on them needs parsing first.
 */
data class RankingListBean constructor(
        val boxId: Int,
        val boxImg: String,
        val boxName: String,
        val createdAt: String,
        val drawTime: String,
        val getOuCount: Int,
        val goodsId: Int,
        val goodsImg: String,
        val goodsName: String,
        val id: Int,
        val marketAmount: String,
        val marketRealRatio: String,
        val orderId: Int,
        val realAmount: String,
        val showFlag: Int,
        val sort: Int,
        val userId: Int,
        val userImg: String,
        val userName: String
)
