/*
 * Immutable result holding two boolean flags, a price difference kept as text, and tips.
 */
package com.mellarex.kaihe.data.entity

data class CheckBalanceBean(val isEnough: Boolean, val isEqual: Boolean, val differPrice: String, val tips: String)
