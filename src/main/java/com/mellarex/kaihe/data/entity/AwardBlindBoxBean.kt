/*
 * Holds the values for one blind box offer in an immutable data class, so instances compare by
 * value and change only through copy.
 */
package com.mellarex.kaihe.data.entity

/**
 * Prices are Strings except depositPrice, which is an Int; flag-like fields such as isLimit and
 * isDrawFirst are plain Ints with no enforced range.
 */
data class AwardBlindBoxBean(
        val blindBoxName: String,
        val mainImg: String,
        val unPayOrderNum: Int,
        val recoverRate: String,
        val isLimit: Int,
        val mainButtonNum: Int,
        val mainButtonOriginalPrice: String,
        val mainButtonPrice: String,
        val mainButtonText: String,
        val buttonNum: Int,
        val buttonOriginalPrice: String,
        val buttonPrice: String,
        val buttonText: String,
        val mainButtonAirText: String,
        val buttonAirText: String,
        val buttonStatus: Int,
        val isDrawFirst: Int,
        val depositPrice:Int
)
