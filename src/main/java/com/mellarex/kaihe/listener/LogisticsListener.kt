/*
 * Click callback carrying the item position along with an id and a type.
 */
package com.mellarex.kaihe.listener

interface LogisticsListener {
    fun onClick(position: Int, id: Int, type: Int)
}
