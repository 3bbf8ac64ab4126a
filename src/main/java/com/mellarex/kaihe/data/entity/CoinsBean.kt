/*
 * Groups a list of Coins options with a single tip message string.
 */
package com.mellarex.kaihe.data.entity

data class CoinsBean(val optionsInfo: List<Coins>, val tipMsg: String)
