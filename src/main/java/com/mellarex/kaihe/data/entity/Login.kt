package com.mellarex.kaihe.data.entity

/**
 * Reply of every login call (phone, code, Google, Facebook, LINE, device id) and of the token
 * refresh. Only the token is read and it is stored as the non-null token preference, so it is a
 * String defaulting to "" (every field defaulted: Gson builds it through the no-arg constructor and
 * a missing token stays ""); callers still check it before use.
 */
data class Login(
    val token: String = ""
)
