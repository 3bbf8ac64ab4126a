/*
 * Holds a version's name, description, download URL, and integer update and force flags.
 */
package com.mellarex.kaihe.data.entity

data class UpgradeBean(
    val downloadUrl: String,
    val forceFlag: Int,
    val updateFlag: Int,
    val versionDescription: String,
    val versionName: String
)
