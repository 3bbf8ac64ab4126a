/*
 * Holds one integer expressFee value in an immutable data class.
 */
package com.mellarex.kaihe.data.entity

data class ExpressFeeBean(val expressFee: Int)
