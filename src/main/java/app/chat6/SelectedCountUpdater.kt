package app.chat6

import com.norvivex.flex.ctech.R

/**
 * Shows the selection actions when select-all is on, then always writes the count into the
 * selection text; this throws if the binding is null.
 */
class SelectedCountUpdater(private val fragment: MessageListFragment) : (Int) -> Unit {
    override fun invoke(count: Int) {
        if (fragment.viewModel.selectAll.value == true) {
            fragment.showSelectionActions()
        }
        fragment.binding!!.selectedCountText.text = fragment
            .requireActivity()
            .getString(R.string.message_list_selected, count)
    }
}
