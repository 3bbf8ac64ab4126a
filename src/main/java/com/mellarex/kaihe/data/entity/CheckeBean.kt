/*
 * Title paired with a focus flag, the only field callers can change after construction.
 */
package com.mellarex.kaihe.data.entity

data class CheckeBean(val title: String, var focus: Boolean)
