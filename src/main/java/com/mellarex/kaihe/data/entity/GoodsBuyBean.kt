/*
 * Holds a list of goods detail records as one serializable value.
 */
package com.mellarex.kaihe.data.entity

import java.io.Serializable

data class GoodsBuyBean(
    val records: List<GoodsDetailsBean>
) : Serializable
