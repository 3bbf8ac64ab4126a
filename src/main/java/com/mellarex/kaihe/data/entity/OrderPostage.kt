/*
 * Pairs an order number with a costFree flag in an immutable value object whose equality compares
 * both fields.
 */
package com.mellarex.kaihe.data.entity

data class OrderPostage(
    val costFree: Boolean,
    val orderNo: String
)
