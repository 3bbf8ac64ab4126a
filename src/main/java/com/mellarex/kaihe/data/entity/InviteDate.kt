/*
 * Pairs a nested InviteListDate page with a coin total carried as a string.
 */
package com.mellarex.kaihe.data.entity

data class InviteDate(
        val coinDetailPage: InviteListDate,
        val coinInTotal: String
)
