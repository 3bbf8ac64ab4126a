// Stand-in for FlycoTabLayout's CustomTabEntity (library not served): one tab's title and icons,
// as implemented by data/entity/TabEntity.kt; the tab strip shows the title.
package com.flyco.tablayout.listener

interface CustomTabEntity {
    fun getTabTitle(): String

    fun getTabSelectedIcon(): Int

    fun getTabUnselectedIcon(): Int
}
