package com.mellarex.kaihe.data.entity

/**
 * Reply of getMyPayOrder: the online payment page, opened in WebActivity. url defaults to "" when
 * the server sends none.
 */
data class PreMyPayBean(
    val url: String = ""
)
