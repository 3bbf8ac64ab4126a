/*
 * Holds a stored total count alongside a mutable list of order records; total is not computed from
 * the list's size.
 */
package com.mellarex.kaihe.data.entity

data class OrderBean(
    val total:Int,
    val records:MutableList<OrderListBean>
)
