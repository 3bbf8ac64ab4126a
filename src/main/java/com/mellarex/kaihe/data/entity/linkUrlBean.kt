package com.mellarex.kaihe.data.entity

/**
 * Property Android keeps its capitalised name, so serialized field names match it.
 */
data class linkUrlBean(
    val tag : String,
    val loginFlag : Int,
    val Android : androidBean,
    val expireTimeStamp : Long,
    val finishFlag : Boolean
)
