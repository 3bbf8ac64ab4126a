/*
 * Immutable value holding a path, id, url, parameter flag and optional title.
 */
package com.mellarex.kaihe.data.entity

data class androidBean (
    val path : String,
    val hasParam : Boolean,
    val id : String,
    val url:String,
    val title:String?=null
)
