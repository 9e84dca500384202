/*
 * Builds a log line with the view model's multi-select flag and the item's string form, both read
 * at invoke time.
 */
package app.chat6

class LogToggleMultiSelect(
    private val viewModel: MessageListViewModel,
    private val item: MessageItem
) : () -> String {

    override fun invoke(): String {
      return StringBuilder("toggleMultiSelect: isMultiSelectMode=")
        .append(viewModel.isMultiSelectMode())
        .append(", item=")
        .append(item)
        .toString()
    }
  }
