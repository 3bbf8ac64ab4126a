/*
 * Pairs a list of bill records with a total count.
 */
package com.mellarex.kaihe.data.entity

import java.io.Serializable

data class BillPage(
    val total: Int,
    val records: ArrayList<BillListBean>
) : Serializable
