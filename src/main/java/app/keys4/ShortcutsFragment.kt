/*
 * Shows the user's shortcut tiles in a grid and lets them be reordered by dragging, added or
 * removed through a selector screen, and the back key blocked. The screen renders what
 * ShortcutsViewModel publishes: the shortcuts list fills the adapter, dragMode switches the drag
 * controls and the adapter's drag flag, and both dragMode and editingLiveData re-run
 * onPrepareOptionsMenu through invalidateOptionsMenu. Drags reach onItemMove through
 * ReorderCallback, which reorders the adapter's own list and hands the new order back to the view
 * model for saving. The view binding exists only between onCreateView and onDestroyView, so every
 * method that uses binding!! must run inside that span.
 */
package app.keys4

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.SimpleItemAnimator
import app.callrequest.FragmentClickListener
import app.channelfilter.NavigationClickListener
import app.connection2.AppProvider
import app.navigation.Navigator
import app.shortcuts.GridSpacingDecoration
import app.shortcuts.ReorderCallback
import app.shortcuts.ShortcutAdapter
import app.util.makeGone
import app.util.makeVisible
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.my_norvivex.presentation.shortcuts_selector.ShortcutsSelectorFragment
import com.norvivex.flex.legacy.databinding.FragmentShortcutsBinding
import java.util.Collections
import org.koin.android.viewmodel.ext.android.viewModel

class ShortcutsFragment :
    Fragment(),
    ReorderCallback.ReorderListener {

    //region Viewmodel

    val viewModel: ShortcutsViewModel by viewModel()

    //endregion

    //region ViewBinding

    private var binding: FragmentShortcutsBinding? = null

    //endregion

    //region RecyclerView things

    private val shortcutListLazy: Lazy<ShortcutAdapter> = lazy { ShortcutAdapter() }

    /**
     * Built on first use in onViewCreated, after shortcutList is ready; passing this makes the
     * fragment the receiver of onItemMove.
     */
    private val dragCallbackLazy: Lazy<ReorderCallback> = lazy { ReorderCallback(this, shortcutList) }

    private val itemTouchHelperLazy: Lazy<ItemTouchHelper> = lazy { ItemTouchHelper(dragCallback) }

    //endregion

    //region Fragment overrides

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Lets the fragment add its menu with the rearrange, add/delete and no-back items.
        setHasOptionsMenu(true)

        val viewBinding = FragmentShortcutsBinding.inflate(inflater, container, false).apply {
            binding = this
        }

        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The adapter and touch helper outlive the view, so only the binding is dropped; any
        // binding!! call after this throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Landscape picks 3 columns below 720dp width and 4 from 720dp up, so a 640dp-wide
        // landscape screen gets 3; portrait always gets 2.
        val spanCount = if (resources.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (resources.configuration?.screenWidthDp ?: 0 < 720) 3 else 4
        } else 2

        // Recyclerview
        val recyclerView = binding!!.rvShortcuts
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        val gridLayoutManager = GridLayoutManager(recyclerView.context, spanCount, GridLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = shortcutList
        // The decoration gets the same span count as the layout manager.
        recyclerView.addItemDecoration(GridSpacingDecoration(spanCount))

        // Touches on the list now go through ReorderCallback, whose moves end in onItemMove.
        itemTouchHelper.attachToRecyclerView(binding!!.rvShortcuts)

        // Click listeners
        binding!!.btnDragFinish.setOnClickListener(FragmentClickListener(this, DRAG_FINISH_BUTTON_CODE))

        binding!!.btnBack.setOnClickListener(NavigationClickListener(this, BACK_BUTTON_CODE))

        // Observers
        viewModel.shortcuts.observe(
            viewLifecycleOwner,
            {
                shortcutList.updateItems(it)

                // Checked after updateItems so the empty pane reflects the list just received.
                if (shortcutList.isEmpty()) {
                    binding!!.clEmptyListPane.makeVisible()
                } else {
                    binding!!.clEmptyListPane.makeGone()
                }
            },
        )

        viewModel.dragMode.observe(
            viewLifecycleOwner,
            {
                // Re-runs onPrepareOptionsMenu so Rearrange is enabled or disabled to match the
                // new drag state.
                activity?.invalidateOptionsMenu()

                if (it) {
                    binding!!.btnDragFinish.makeVisible()
                    binding!!.tvDragHint.makeVisible()
                } else {
                    binding!!.btnDragFinish.makeGone()
                    binding!!.tvDragHint.makeGone()
                }

                shortcutList.dragEnabled = it
                // Every item is rebound so each tile picks up the new dragEnabled flag.
                shortcutList.notifyDataSetChanged()
            },
        )

        viewModel.editingLiveData.observe(
            viewLifecycleOwner,
            {
                // Re-runs onPrepareOptionsMenu, which shows Add/Delete and Rearrange only while
                // editing is true.
                activity?.invalidateOptionsMenu()
            },
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.feature_my_norvivex, menu)

        // settingsEnabled starts from the stored preference, so value is non-null here; applying
        // it also reinstalls the back-key listener each time the menu is created.
        menu.findItem(R.id.action_shortcut_no_back).isChecked = viewModel.settingsEnabled.value!!
        setBackBlocked(viewModel.settingsEnabled.value!!)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // dragMode starts as false, so value is non-null; Rearrange stays disabled while a drag
        // session is active.
        menu.findItem(R.id.action_shortcut_rearrange).isEnabled = !viewModel.dragMode.value!!

        val isEditing = viewModel.editingLiveData.value == true

        menu.findItem(R.id.action_shortcut_add_del).isVisible = isEditing
        menu.findItem(R.id.action_shortcut_rearrange).isVisible = isEditing
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Checkable items are toggled before the switch, so the no-back branch reads the new
        // checked state.
        item.takeIf { it.isCheckable }?.apply {
            isChecked = !item.isChecked
        }

        when (item.itemId) {
            R.id.action_shortcut_rearrange -> {
                viewModel.dragModeLiveData.value = true
            }

            R.id.action_shortcut_add_del -> {
                openShortcutSelector()
            }

            R.id.action_shortcut_no_back -> {
                setBackBlocked(item.isChecked)
            }
        }

        return false
    }

    //endregion

    //region Lazy properties invocation

    private val shortcutList: ShortcutAdapter by shortcutListLazy

    /**
     * Each by clause reads its Lazy field when the fragment is constructed, so these delegates
     * must stay below the Lazy fields they use or they would be bound to null.
     */
    private val dragCallback: ReorderCallback by dragCallbackLazy

    private val itemTouchHelper: ItemTouchHelper by itemTouchHelperLazy

    //endregion

    //region Click listeners

    fun openShortcutSelector() {
        AppProvider.getComponent(Navigator::class.java).navigateTo(ShortcutsSelectorFragment::class.java)
    }

    //endregion

    private fun setBackBlocked(isBlock: Boolean) {
        binding!!.root.run {
            // The root has to hold focus for its OnKeyListener to receive key events such as back.
            isFocusableInTouchMode = true
            requestFocus()

            // Passing null removes the listener, so back works again.
            if (isBlock) setOnKeyListener(KeyBackListener.INSTANCE) else setOnKeyListener(null)
        }

        // Persists the choice so the checkmark and blocking are restored next time the menu is
        // built.
        viewModel.setSettingsChecked(isBlock)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Moves one item by adjacent swaps: from 1 to 3 swaps (1,2) then (2,3), so the item ends
        // at 3 and the two after it shift up one.
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(shortcutList, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(shortcutList, i, i - 1)
            }
        }

        // Announces the move to the adapter instead of rebinding the whole list.
        shortcutList.notifyItemMoved(fromPosition, toPosition)

        // A copy of the new order is sent, and the view model renumbers and saves only the tiles
        // whose position changed.
        viewModel.updatePositions(shortcutList.toList())
    }

    companion object {
        //region Button callback codes

        const val BACK_BUTTON_CODE = 2

        const val DRAG_FINISH_BUTTON_CODE = 2

        //endregion
    }
}
