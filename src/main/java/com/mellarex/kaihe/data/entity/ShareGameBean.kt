/*
 * Holds ranking text, high score, avatar and QR code URLs, and a share title, all serializable.
 */
package com.mellarex.kaihe.data.entity

import java.io.Serializable

data class ShareGameBean(
    val ranked: String,
    val highScore: Int,
    val avatarUrl: String,
    val rankText: String,
    val qrCodeUrl: String,
    val shareTitle: String
) : Serializable
