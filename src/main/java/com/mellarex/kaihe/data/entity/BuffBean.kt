/*
 * Wraps a single blind box id in a data class.
 */
package com.mellarex.kaihe.data.entity

data class BuffBean(
    val blindBoxId: Int//盲盒id
)
