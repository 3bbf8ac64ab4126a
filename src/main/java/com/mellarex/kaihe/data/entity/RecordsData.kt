package com.mellarex.kaihe.data.entity

/**
 * Declared var, so holders can replace the whole list; the list itself is mutable.
 */
data class RecordsData(
    var listRecords:MutableList<String>
)
