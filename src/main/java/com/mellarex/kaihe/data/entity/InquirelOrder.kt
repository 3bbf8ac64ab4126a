/*
 * Wraps a single read-only boolean flag in a data class that compares by value.
 */
package com.mellarex.kaihe.data.entity

data class InquirelOrder(
        val flag: Boolean
)
