package com.mellarex.kaihe.data.entity

import java.util.ArrayList

/**
 * AllDictType
 */
data class AllDictType(
    val dictType: String,
    val dictDataList: ArrayList<DictionaryBean>
)
