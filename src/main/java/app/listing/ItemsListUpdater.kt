/*
 * Takes the sorted item list, logs its size lazily, then publishes the list to the view model's
 * sortedItems.
 */
package app.listing

import app.log.AppLogger
import ta.SelectableItem

internal class ItemsListUpdater(
  private val viewModel: ReceiversViewModel
) : Function1<List<SelectableItem>, Unit> {
  override fun invoke(it: List<SelectableItem>) {
    AppLogger.verbose(ItemsSizeLogger(it))
    viewModel.sortedItems.value = it
  }
}
