package com.mellarex.kaihe.data.entity

/**
 * 选择照片bean
 */
data class ChoosePhotoBean(val tag: Int, val photoPath: String)
