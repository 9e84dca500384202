/*
 * Runs when the selection action mode is cleared. If selectAll is true, it only turns multi-select
 * mode off. Otherwise, if multi-select was on when this callback was created and is now off, the
 * first selected message in the list is deselected.
 */
package app.chat6

import app.feature.SelectionActionMode
import app.log.AppLogger

/**
 * 多选模式回调处理
 */
class MultiSelectCallback(
    private val fragment: MessageListFragment,
    private val wasMultiSelectMode: Boolean
) : SelectionActionMode.OnClearListener {

    override fun onCleared() {
    AppLogger.warning(SetupActionModeCloseLog)
    val viewModel: MessageListViewModel = fragment.viewModel
    if (viewModel.selectAll.value == true) {
      viewModel.setMultiSelectMode(false)
    } else if (wasMultiSelectMode) {
      AppLogger.verbose(ClearSelectionLog)
      if (!viewModel.isMultiSelectMode()) {
        // A copy is edited and reassigned as a new list. A null list is treated as empty, and the
        // method returns early when no item is selected.
        val items = (viewModel.messages.value ?: emptyList()).toMutableList()
        val index = items.indexOfFirst { it.selected }
        if (index < 0) {
          return
        }
        items[index] = items[index].withSelected(false)
        viewModel.messages.value = items
      }
    }
  }
}
