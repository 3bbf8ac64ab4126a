/*
 * Carries the other email address and a code, which may be omitted.
 */
package com.mellarex.kaihe.data.entity

data class BindEmailBean (
    val otherEmail:String,
    val code:String=""
)
