/*
 * Holds a read-only list of InviteRecords alongside a separate integer total.
 */
package com.mellarex.kaihe.data.entity

data class InviteListDate(
        val records: List<InviteRecords>,
        val total: Int
)
