/*
 * Bundles three display strings with one integer balance, and all four fields are read-only.
 */
package com.mellarex.kaihe.data.entity

data class LimitNumBean(
        val limitNumText: String,   // 限制访问弹窗的文字
        val userBalanceNum: Int,    //用户在售余额
        val buttonUrl: String,      //按钮跳转链接
        val buttonWords: String     //按钮文字

)
