/*
 * Immutable value pairing a tag name with an integer sort key.
 */
package com.mellarex.kaihe.data.entity

data class tagsBean(val sort:Int,
                    val tagName:String)
