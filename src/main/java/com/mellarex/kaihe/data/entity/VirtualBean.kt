/*
 * Groups an integer id, two integer codes and a name into one immutable value.
 */
package com.mellarex.kaihe.data.entity

data class VirtualBean(
    val id: Int,
    val virtualStyle: Int,
    val virtualType: Int,
    val virtualName: String
)
