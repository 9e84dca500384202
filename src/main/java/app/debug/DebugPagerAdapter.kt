/*
 * Feeds a ViewPager2 with three debug pages. The companion list pairs each tab title with a
 * fragment class. The adapter sizes itself from that list and creates the class at each position,
 * while DebugToolsFragment reads the same list for tab titles, so pages and titles line up by
 * index.
 */
package app.debug

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.debug.fileserver.FileServerDebugFragment
import app.startup2.BaseSessionFragment
import app.upload.DebugUserConfigFragment
import debug.serverconfig.DebugServerConfigFragment

class DebugPagerAdapter(fragment: BaseSessionFragment) : FragmentStateAdapter(fragment) {

    companion object {
        /**
         * Order matters: a pair's index is both its page position and its tab position, so entries
         * must be added or moved as whole pairs.
         */
        val pageDefinitions = listOf(
            "User Config" to DebugUserConfigFragment::class.java,
            "Server Config" to DebugServerConfigFragment::class.java,
            "File Server" to FileServerDebugFragment::class.java,
        )
    }

    val fragmentManager: FragmentManager = fragment.childFragmentManager

    override fun createFragment(position: Int): Fragment {
        val pageClass = pageDefinitions[position].second
        // Going through the child manager's FragmentFactory creates the page by class name, so any
        // class added to the list must be one that factory can instantiate.
        return fragmentManager.fragmentFactory.instantiate(pageClass.classLoader!!, pageClass.name)
    }

    override fun getItemCount(): Int {
        return pageDefinitions.size
    }


}
