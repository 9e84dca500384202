/*
 * Builds a log line with the multi-select flag as it is when invoked.
 */
package app.chat6

class LogToggleMultiSelectAll(private val viewModel: MessageListViewModel) : () -> String {

    override fun invoke(): String = StringBuilder("toggleMultiSelectAll: isMultiSelectMode=")
      .append(viewModel.isMultiSelectMode())
      .toString()
  }
