package com.mellarex.kaihe.data.entity

/**
 * 评价bean
 */

data class CommentBean(val total: Int, val records: ArrayList<CommentListBean>)
