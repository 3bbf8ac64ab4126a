package com.mellarex.kaihe.data.entity

/**
 *   数据字典
 */
data class DictionaryBean(
    val dictCode : Int, // 2
    val dictLabel : String, // 正常
    val dictType : String, // sys_normal_disable
    val dictValue : String // 2
)
