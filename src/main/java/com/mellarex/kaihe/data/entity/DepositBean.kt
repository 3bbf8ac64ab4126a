package com.mellarex.kaihe.data.entity

import java.io.Serializable

/**
 *   押金集合Bean
 */
data class DepositBean(var deposit: Int, var balancePrice: Int , var isDeposit:Boolean):Serializable
