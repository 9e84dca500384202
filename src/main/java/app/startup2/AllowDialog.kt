package app.startup2

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** The login screen's consent dialogs share this base. */
typealias BaseDialog = AllowDialog

/**
 * A yes/no question for the login screen (crash log collection, saving the password): "title" and
 * "message" are string resources in the arguments; the answer goes to [onResult]. It is shown and
 * found again under [useTag].
 */
class AllowDialog : DialogFragment() {
    var useTag: String = "AllowDialog"
    var onResult: ((Boolean) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getInt("title"))
            .setMessage(args.getInt("message"))
            .setPositiveButton(android.R.string.yes) { _, _ -> onResult?.invoke(true) }
            .setNegativeButton(android.R.string.no) { _, _ -> onResult?.invoke(false) }
            .create()
    }
}
