/*
 * Serializable record naming a blind box, a count and an issue node.
 */
package com.mellarex.kaihe.data.entity

import java.io.Serializable

/**
 * Only orderNo has a default, so callers may omit it.
 */
data class BlindBoxCouponData(
    val blindBoxId: Int,
    val blindBoxNum: Int,
    val issueNode: Int,
    val orderNo: String = ""
) : Serializable
