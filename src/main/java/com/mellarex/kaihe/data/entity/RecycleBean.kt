package com.mellarex.kaihe.data.entity

/**
 *  @Description: (一键回收请求类)
 */
data class RecycleBean (
    val orderGoodsCodes:ArrayList<String>,
    var functionMap: Map<String, String>? = null
        )
