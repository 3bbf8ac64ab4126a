/*
 * Pairs a list of stock records with a total record count.
 */
package com.mellarex.kaihe.data.entity

import java.io.Serializable

data class DepotBean(
    val total : Int, // 总条数
    val records : ArrayList<DepotListBean>,
):Serializable
