/*
 * Serializable holder of a card's picture URL, description URL and count.
 */
package com.mellarex.kaihe.data.entity

import java.io.Serializable

data class ReDrawCardVO(
    val cardPictureUrl: String,
    val cardDescriptionUrl: String,
    val num: Int
):Serializable
