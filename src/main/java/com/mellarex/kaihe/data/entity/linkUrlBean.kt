package com.mellarex.kaihe.data.entity

import com.google.gson.annotations.SerializedName

/**
 * Property android is serialized under the capitalised JSON key Android.
 */
data class linkUrlBean(
    val tag : String,
    val loginFlag : Int,
    @SerializedName("Android") val android : androidBean,
    val expireTimeStamp : Long,
    val finishFlag : Boolean
)
