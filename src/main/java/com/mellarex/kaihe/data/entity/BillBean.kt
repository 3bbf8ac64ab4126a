/*
 * The three totals default to "0" when not passed, but inoutPage must always be given.
 */
package com.mellarex.kaihe.data.entity

import java.io.Serializable

data class BillBean (
    val coinInTotal: String = "0",
    val coinOutTotal: String = "0",
    val expirationAmountTotal: String = "0",
    val inoutPage: BillPage
): Serializable
