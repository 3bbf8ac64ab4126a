/*
 * Keeps three string fields per record, so dates and coin amounts stay unparsed text.
 */
package com.mellarex.kaihe.data.entity

data class InviteRecords(
        val newUserNickname: String,
        val registerDate: String,
        val awardCoin: String
)
