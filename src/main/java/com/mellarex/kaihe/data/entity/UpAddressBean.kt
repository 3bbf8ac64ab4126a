/*
 * Carries a consignee's name, phone and detailed address for an order, giving province, city and
 * district each as name and code.
 */
package com.mellarex.kaihe.data.entity

data class UpAddressBean(
    val city: String,
    val cityCode: String,
    val consigneeName: String,
    val consigneePhone: String,
    val detail: String,
    val district: String,
    val districtCode: String,
    val ordersId: String,
    val province: String,
    val provinceCode: String
)
