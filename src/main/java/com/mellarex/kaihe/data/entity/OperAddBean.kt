/*
 * Describes one operation record with action and operation types, optional origin, box, session
 * and node ids, an account id and a tag.
 */
package com.mellarex.kaihe.data.entity

/**
 * Callers may omit param and teamType, since both have defaults.
 */
data class OperAddBean(val actionType:Int,
                       val originType:Int?,
                       val originId:Int?,
                       val operType: Int,
                       val operId:Int?,
                       val blindBoxId:Int?,
                       val accountId:String,
                       val sessionId: String?,
                       val nodeId: String?,
                       val tag:String,
                       val param:String="",
                       val teamType:Int=1
)
