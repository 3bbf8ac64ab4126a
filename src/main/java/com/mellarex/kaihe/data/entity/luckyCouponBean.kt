/*
 * Total count plus records list; Java-serializable only if record elements are too.
 */
package com.mellarex.kaihe.data.entity

import java.io.Serializable

data class luckyCouponBean(
    val total: Int,
    val records: ArrayList<luckyCouponListBean>,
):Serializable
