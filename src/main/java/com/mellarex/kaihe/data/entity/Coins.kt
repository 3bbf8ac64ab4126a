package com.mellarex.kaihe.data.entity

/**
 * Coin option whose id, price and coin amounts are fixed while award texts, isDefault and
 * isChecked stay mutable; as a data class its equals and hashCode cover every field, so toggling
 * isChecked changes them.
 */
data class Coins(
    val id: Int,
    val price: String,
    val luckyCoin: String,
    val extraCoin: String,
    var awardExplain: String,
    var extraAward: String,
    var isDefault: Int,
    var isChecked: Boolean
)
