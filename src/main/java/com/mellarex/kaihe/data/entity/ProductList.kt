/*
 * Pairs a total count with a mutable ArrayList of ProducBean records.
 */
package com.mellarex.kaihe.data.entity

import java.util.ArrayList

data class ProductList(      val total:Int,
                        val records:ArrayList<ProducBean>)
