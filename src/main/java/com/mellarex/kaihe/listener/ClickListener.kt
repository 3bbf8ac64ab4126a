/*
 * Callback for a click on the item at the given position.
 */
package com.mellarex.kaihe.listener

interface ClickListener {
    fun onClick(position:Int)
}
