/*
 * Serves a fixed list of already-built fragments to a ViewPager2, one page per entry; the
 * secondary constructors take the fragment manager and lifecycle from a host fragment (its child
 * manager) or from an activity (its support manager).
 */
package com.mellarex.kaihe.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPager2FragmentStateAdapter(fragmentManager: FragmentManager,
                                     lifecycle: Lifecycle,
                                     fragments: List<Fragment>) :
    FragmentStateAdapter(fragmentManager, lifecycle) {


    private val fragments: List<Fragment> = fragments

    constructor(fragment: Fragment, fragments: List<Fragment>) : this(
        fragment.childFragmentManager,
        fragment.lifecycle,
        fragments
    )

    constructor(
        fragmentActivity: FragmentActivity,
        fragments: List<Fragment>
    ) : this(fragmentActivity.supportFragmentManager, fragmentActivity.lifecycle, fragments)

    override fun getItemCount(): Int = fragments.size

    /**
     * Returns the stored instance rather than a new one; position must lie within the list.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]



}
