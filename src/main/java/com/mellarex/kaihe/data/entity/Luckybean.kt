/*
 * Carries a count with a product id and type, and is Serializable.
 */
package com.mellarex.kaihe.data.entity

import java.io.Serializable

data class Luckybean(   val num:Int,
                        val productId:Int,
                        val productType:Int):Serializable
