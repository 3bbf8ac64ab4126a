/*
 * Immutable value pairing a flag with an integer tip type, an unpaid-order count and a message.
 */
package com.mellarex.kaihe.data.entity

data class CheckLimitNumBean(val flag: Boolean, val limitTipsType: Int, val unPayOrderNum: Int, val msg: String)
