/*
 * Pairs an integer code and result with a prompt type; msg may be null.
 */
package com.mellarex.kaihe.data.entity

data class ServerMsg(
    val code: Int,
    val msg: String?,
    val promptType: String,
    val result: Int
)
