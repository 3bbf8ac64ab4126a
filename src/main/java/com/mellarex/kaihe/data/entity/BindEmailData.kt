/*
 * Holds a single reward message string for email binding.
 */
package com.mellarex.kaihe.data.entity

data class BindEmailData (
    val rewardMsg:String
)
