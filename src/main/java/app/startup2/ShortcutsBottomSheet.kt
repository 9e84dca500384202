/*
 * Shows the drawer shortcuts as a list in a bottom sheet without background dimming. The Koin view
 * model supplies the entries through featureList, which ShortcutsListObserver diffs into the
 * adapter. It also supplies the current selection, which marks one row. Tapping a row selects that
 * action in the host drawer and dismisses the sheet.
 */
package app.startup2

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.norvivex.flex.app.main.view.IMainDrawer
import com.norvivex.flex.features.IAction
import com.norvivex.flex.legacy.databinding.DialogBottomNavigationShortcutsBinding
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ShortcutsBottomSheet : BottomSheetDialogFragment() {
    /**
     * Resolved lazily with the host's drawer state observable, so the host activity must implement
     * IMainDrawer or the cast throws.
     */
    private val viewModel: DrawerViewModel by viewModel {
        parametersOf((activity as IMainDrawer).getDrawerStateObservable())
    }

    /**
     * Holds the inflated views from onCreateView until onDestroyView clears them; readers here and
     * in ShortcutsListObserver use !!.
     */
    var binding: DialogBottomNavigationShortcutsBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogBottomNavigationShortcutsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Remove the dimmed background behind the sheet
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.recyclerView.adapter = ShortcutsAdapter(::onSelected)

        viewModel.featureList.observe(
            viewLifecycleOwner, ShortcutsListObserver(this)
        )

        viewModel.selection.observe(viewLifecycleOwner) { menuEntry ->
            binding!!.recyclerView.adapter?.let { adapter ->
                if (adapter is ShortcutsAdapter) {
                    adapter.selectedAction = menuEntry
                    // notifyDataSetChanged redraws all rows, so both the old and the new selection
                    // update.
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun onSelected(action: IAction) {
        (activity as? IMainDrawer)?.selectItem(action, true)
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            setOnShowListener(BottomSheetShowListener(this))
        }
    }
}
