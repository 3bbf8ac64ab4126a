/*
 * Immutable wrapper around a single list of DictionaryBean entries.
 */
package com.mellarex.kaihe.data.entity

data class labelsTypeData(
    val list: List<DictionaryBean>
)
