/*
 * Shows debug tools as tabs over a ViewPager2 whose pages come from DebugPagerAdapter. The view
 * binding exists only between onCreateView and onDestroyView, and onViewCreated wires the pager
 * and the tabs onto it. The ItemArgs overrides report the screen as not retained, named by its
 * class, with its fragment arguments as the bundle.
 */
package app.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.feature.ItemArgs
import app.startup2.BaseSessionFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.norvivex.flex.legacy.databinding.FragmentDebugToolsBinding

class DebugToolsFragment : BaseSessionFragment(), ItemArgs {
    /**
     * Non-null only while the view exists; every !! below relies on being called inside that
     * window.
     */
    var binding: FragmentDebugToolsBinding? = null

    companion object {
        const val DEFAULT_PAGE_INDEX = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDebugToolsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding the old view tree after its view is
        // destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.viewPager.adapter = DebugPagerAdapter(this)

        // The adapter must be set before attach(). Each tab's title is taken from the same list
        // index the adapter uses for that page.
        TabLayoutMediator(
            binding!!.tabLayout,
            binding!!.viewPager
        ) { tab, position ->
            tab.text = DebugPagerAdapter.pageDefinitions[position].first
        }.attach()
    }

    override fun isRetained(): Boolean {
        return false
    }

    fun isHiddenItem(): Boolean {
        return false
    }

    override fun getName(): String {
        return DebugToolsFragment::class.java.getName()
    }

    override fun getBundle(): Bundle {
        // requireArguments throws if the fragment was created without arguments.
        return requireArguments()
    }


}
