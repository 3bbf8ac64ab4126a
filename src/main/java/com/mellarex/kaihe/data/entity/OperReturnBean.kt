/*
 * Pairs an integer session id with a node id as one immutable value.
 */
package com.mellarex.kaihe.data.entity

data class OperReturnBean(
    val sessionId:Int,
    val nodeId:Int
)
