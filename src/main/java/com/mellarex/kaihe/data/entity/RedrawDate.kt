package com.mellarex.kaihe.data.entity

/**
 * showFlag and useFlag are separate: a redraw can show yet be unusable.
 */
data class RedrawDate(
    val showFlag:Boolean,//是否是重抽
    val useFlag:Boolean,//是否可重抽
    val message:String //描述文案
)
