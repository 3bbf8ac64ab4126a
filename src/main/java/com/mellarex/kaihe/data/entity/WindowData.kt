/*
 * Pairs an integer id with a time string that callers may omit.
 */
package com.mellarex.kaihe.data.entity

data class WindowData(
    val id: Int,
    val time: String = "",
)
