/*
 * Runs the delete action. With a positive deletedCount it calls deleteSelected(true) and then
 * shows the undo snackbar for that count. A count of zero or less only shows a short error toast.
 */
package app.chat6

import android.content.Context
import android.widget.Toast
import com.norvivex.flex.ctech.R
import app.feature.ItemAction
import util.showToast

class UndoDeleteAction(
    private val deletedCount: Int,
    private val viewModel: MessageListViewModel,
    private val showUndoSnackbar: (Int) -> Unit
) : ItemAction {

    override fun perform(context: Context) {
      if (deletedCount > 0) {
        viewModel.deleteSelected(true)
        showUndoSnackbar(deletedCount)
      } else {
        showToast(context, R.string.message_list_delete_error, Toast.LENGTH_SHORT)
      }
    }
  }
