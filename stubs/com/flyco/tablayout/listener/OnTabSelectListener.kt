// Stand-in for FlycoTabLayout's OnTabSelectListener (library not served): told when the user taps
// a tab (a new one, or the one already selected).
package com.flyco.tablayout.listener

interface OnTabSelectListener {
    fun onTabSelect(position: Int)

    fun onTabReselect(position: Int)
}
