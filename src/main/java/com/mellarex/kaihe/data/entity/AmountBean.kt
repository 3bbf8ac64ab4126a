package com.mellarex.kaihe.data.entity

/**
 * AmountBean
 * 金额
 */
data class AmountBean (
    val recoverAmount:String,
)
