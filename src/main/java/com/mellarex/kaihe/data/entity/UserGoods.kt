/*
 * Holds a list of integer identifiers as one immutable data class value.
 */
package com.mellarex.kaihe.data.entity

data class UserGoods(
    val goodsStorageIds: List<Int>,
)
