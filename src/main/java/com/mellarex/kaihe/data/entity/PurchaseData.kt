package com.mellarex.kaihe.data.entity

import com.android.billingclient.api.Purchase

// 谷歌购买发放数据
data class PurchaseData(
        val list: List<Purchase>
)
