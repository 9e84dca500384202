/*
 * Builds a bottom navigation menu from the view model's feature list and keeps its checked item in
 * step with the selected title. The view model gets the drawer state stream from the hosting
 * activity, which must implement IMainDrawer. Each feature list emission rebuilds the whole menu:
 * the more item first, then one item per feature, and then the current selection is applied again.
 * A separate observer moves the check mark when only the selected title changes. The binding
 * exists only between onCreateView and onDestroyView.
 */
package com.norvivex.flex.app.main.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.FragmentBottomNavigationPanelBinding
import app.statusmessages.viewModelArgs
import app.log.AppLogger
import org.koin.android.viewmodel.ext.android.viewModel
import app.startup2.ActionMenuClickListener
import app.startup2.ActionTitleViewModel
import app.startup2.SetButtonsLog
import app.startup2.ShortcutsMenuClickListener

class BottomNavigationPanelFragment : Fragment() {

    companion object {
    }

    private var binding: FragmentBottomNavigationPanelBinding? = null

    /**
     * The cast runs on first access to viewModel and throws if the activity does not implement
     * IMainDrawer.
     */
    val viewModel: ActionTitleViewModel by viewModel {
        viewModelArgs(
            (activity as IMainDrawer).getDrawerStateObservable()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBottomNavigationPanelBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the fragment holds no views after its view is destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        viewModel.featureList.observe(viewLifecycleOwner, Observer { features ->
            AppLogger.warning(SetButtonsLog(features, this))

            val menu = binding!!.navigationView.menu

            // Clearing first keeps a repeated emission from adding duplicate items.
            menu.clear()

            // Скрытые пункты (или пустышка) в любом случае положим в самый конец
            menu.add(
                0, R.string.bottom_navigation_more_title, 4,
                getString(R.string.bottom_navigation_more_title)
            ).apply {
                // The string resource is both the id and the title; order 4 places it after
                // features with indexes 0 to 3.
                setIcon(R.drawable.ic_bottom_navigation_more)
                setOnMenuItemClickListener(ShortcutsMenuClickListener(this@BottomNavigationPanelFragment))
            }

            // -1 means nothing is selected; updateSelection treats it the same way.
            val selectedTitle: Int = viewModel.selectedTitle.value ?: -1

            // With an empty list the menu holds only the more item and no selection is applied.
            if (features.isEmpty()) {
                return@Observer
            }

            features.forEachIndexed { i, aci ->
                menu.add(0, aci.title, i, aci.title).apply {
                    // The feature's title resource is used as item id, text and selection key.
                    isChecked = aci.title == selectedTitle
                    setIcon(aci.icon)
                    setOnMenuItemClickListener(ActionMenuClickListener(this@BottomNavigationPanelFragment, aci))
                }
            }
            // Runs after all items exist so findItem can locate the selected title.
            updateSelection(selectedTitle)
        })

        viewModel.selectedTitle.observe(viewLifecycleOwner, Observer<Int> { title ->
            updateSelection(title)
        })
    }

    /**
     * Checks the item whose id equals title; if title is -1 or not in the menu, every item is
     * unchecked.
     */
    fun updateSelection(title: Int) {
        // getString is skipped for -1, which is not a resource.
        AppLogger.warning {
            "updateSelection: $title:${if (title != -1) getString(title) else ""}"
        }
        val menu = binding!!.navigationView.menu
        if (menu.findItem(title) != null && title != -1) {
            menu.findItem(title)?.setChecked(true)
        } else {
            // In an exclusive group setChecked makes the item the checked one, so exclusivity is
            // turned off while unchecking and restored after.
            menu.setGroupCheckable(0, true, false)
            for (i in 0 until menu.size()) {
                menu.getItem(i).setChecked(false)
            }
            menu.setGroupCheckable(0, true, true)
        }
    }
}
