/*
 * Carries two read-only URL strings, with equality and copy provided by the data class.
 */
package com.mellarex.kaihe.data.entity

data class LinePayBean(
        val appUrl: String,
        val adyenUrl: String
)
