/*
 * One comment record: author id, avatar and nickname, photo strings, text, tag ids alongside
 * tagsBean objects, and a creation time kept as a String.
 */
package com.mellarex.kaihe.data.entity

data class CommentListBean(
    val accountId: Int,
    val avatarUrl: String,
    val nickname: String,
    val photoList: ArrayList<String>,
    val content: String,
    val tagIds: List<Int>,
    val tags: List<tagsBean>,
    val createdAt: String
)
