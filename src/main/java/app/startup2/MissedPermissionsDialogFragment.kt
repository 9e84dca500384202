package app.startup2

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.log.AppLogger
import com.norvivex.flex.DeviceState
import com.norvivex.flex.ctech.R
import koin.KoinComponent
import org.koin.core.component.inject

/**
 * A dialog which informs a user about missed permissions.
 */
class MissedPermissionsDialogFragment : DialogFragment(), DialogInterface.OnClickListener, KoinComponent {
    /**
     * A listener which is notified when the dialog is cancelled. It is the host activity if it implements
     * [PermissionDialogListener].
     */
    private var listener: PermissionDialogListener? = null

    private val settings: DeviceState by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.info { "onCreate" }

        super.onCreate(savedInstanceState)

        // The listener is resolved once here. If the host activity doesn't implement the
        // interface, the negative button notifies nobody.
        if (activity is PermissionDialogListener) {
            listener = activity as PermissionDialogListener
        }
    }

    /**
     * Processes a click on a button in a dialog. Opens special settings of our application in system settings
     * application in case when user agrees. Or informs activity about dialog dismissing in other case.
     *
     * @param dialog a dialog which calls this handler.
     * @param which  an ID of clicked button.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Back press or an outside touch never reaches onClick; onCancel reports those to the
        // listener.
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                // The package scheme targets the system settings details page for
                // settings.packageName.
                val uri: Uri = Uri.parse("package:" + settings.packageName)
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri).also {
                    // Started from the activity, so request code 11 arrives in the activity's
                    // onActivityResult rather than this fragment's.
                    activity?.startActivityForResult(it, 11)
                }
            }
            DialogInterface.BUTTON_NEGATIVE ->
                listener?.onDismissed()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onDismissed()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val adb = AlertDialog.Builder(requireActivity())
        adb.setTitle(R.string.title_dialog_permission)
        // Both buttons report back through onClick on this fragment.
        adb.setPositiveButton(R.string.ind_ok, this)
        adb.setNegativeButton(R.string.cancel, this)
        adb.setMessage(R.string.message_dialog_permission)
        return adb.create()
    }

    interface PermissionDialogListener {
        /**
         * Notifies about a dialog closing.
         */
        fun onDismissed()
    }
}
