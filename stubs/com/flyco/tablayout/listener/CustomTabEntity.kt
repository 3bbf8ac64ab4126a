// Stand-in for FlycoTabLayout's CustomTabEntity (library not served): one tab's title and icons,
// as implemented by data/entity/TabEntity.kt.
package com.flyco.tablayout.listener

interface CustomTabEntity {
    fun getTabTitle(): String

    /** Drawable resource shown above the title while the tab is selected; 0 = none. */
    fun getTabSelectedIcon(): Int

    /** Drawable resource shown above the title while the tab is not selected; 0 = none. */
    fun getTabUnselectedIcon(): Int
}
