/*
 * Carries the transformation state for opening blind boxes: window and active flags, reduction
 * counts, end timestamps as Long, and a trigger tip message.
 */
package com.mellarex.kaihe.data.entity

data class BoxUpgradeBean(
    val playFlag: Boolean,// 是否在变身时间段内 
    val beforeReduceNum: Int,
    val reduceNum: Int,// 当前拆盲盒扣减的次数
    val overTimeStamp: Long,// 当前拆盲盒变身结束的时间（时间戳）
    val openFlag: Boolean,// 是否在变身状态
    val triggerTipMsg: String,// 触发变身的提示语
    val tipNum: Int,
    val buttonFlag: Boolean,
    val buttonOverTimeStamp: Long,// 当前触发变身结束的时间（时间戳)
)
