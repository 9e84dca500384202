/*
 * Base for yes/no dialogs: onCreateDialog builds an AlertDialog from resource ids in the
 * arguments, and button clicks come back through onClick to the subclass's onConfirmed. The
 * fragment is both click and show listener of its own dialog, and dialogContext holds the context
 * from dialog creation until onDestroy.
 */
package app.startup2

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.norvivex.flex.ctech.R

abstract class ConfirmDialogFragment : androidx.fragment.app.DialogFragment(),
    DialogInterface.OnClickListener, DialogInterface.OnShowListener {
    var dialogContext: Context? = null

    final override fun onDestroy() {
        super.onDestroy()
        dialogContext = null
    }

    final override fun onDestroyView() {
        val dialog = getDialog()

        // For a retained instance the dismiss message is cleared first, so tearing down the view
        // sends no dismiss message.
        if (dialog != null && retainInstance) {
            dialog.setDismissMessage(null)
        }

        super.onDestroyView()
    }

    final override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> onConfirmed(true)
            // Negative dismisses explicitly before reporting false; any other button, such as
            // neutral, is ignored.
            DialogInterface.BUTTON_NEGATIVE -> {
                dismiss()
                onConfirmed(false)
            }
        }
    }

    final override fun onShow(di: DialogInterface) {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialogContext = requireContext()

        // Missing title or message keys read as 0; requireArguments throws when no arguments were
        // set.
        val titleId = requireArguments().getInt("title")
        val messageId = requireArguments().getInt("message")
        val positiveMessageId = requireArguments().getInt("positive", R.string.yes)
        val negativeMessageId = requireArguments().getInt("negative", R.string.answer_no)

        val builder = AlertDialog.Builder(dialogContext!!)
            .setTitle(titleId)
            .setMessage(messageId)
            .setPositiveButton(positiveMessageId, this)
            .setNegativeButton(negativeMessageId, this)

        val dialog = builder.create()
        dialog.setOnShowListener(this)

        return dialog
    }

    abstract fun onConfirmed(isPositive: Boolean)
}
