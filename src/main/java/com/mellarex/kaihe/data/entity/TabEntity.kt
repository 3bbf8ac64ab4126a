/*
 * Supplies a tab's title and its selected and unselected icons to the tab layout library through
 * the CustomTabEntity getters.
 */
package com.mellarex.kaihe.data.entity

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * Both icons default to 0 when not given.
 */
class TabEntity(
    var title: String,
    var selectedIcon: Int = 0,
    var unSelectedIcon: Int = 0
) : CustomTabEntity {

    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unSelectedIcon
}
