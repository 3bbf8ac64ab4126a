/*
 * Carries one Boolean flag, isFullRefund, in an immutable data class.
 */
package com.mellarex.kaihe.data.entity

data class FullRefundBean(val isFullRefund : Boolean)
