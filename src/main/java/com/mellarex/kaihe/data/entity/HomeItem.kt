/*
 * Holds an immutable id and image string, plus a link and name that can be reassigned.
 */
package com.mellarex.kaihe.data.entity

data class HomeItem(
        val id: Int,
        val img: String,
        var linkUrl: String,
        var name: String
)
