/*
 * Holds one category entry: its numeric id and display name.
 */
package com.mellarex.kaihe.data.entity

data class CategoryList(
    val id: Int,//活动页分类ID
    val name: String//活动页分类名称
)
