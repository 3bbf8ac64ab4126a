/*
 * Wraps a MutableList of WindowData; the reference is fixed, but its contents can still change.
 */
package com.mellarex.kaihe.data.entity

data class FloatingWindowData(val list : MutableList<WindowData>)
