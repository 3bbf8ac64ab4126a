package com.mellarex.kaihe.data.entity

/**
 * 一键发货 bean
 */
data class DeliveryBean(
    val goodsStorageIds:ArrayList<String>
)
