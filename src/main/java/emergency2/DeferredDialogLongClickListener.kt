/*
 * Handles a long press on the deferred emergency dialog. It hands the dismiss action to the
 * dialog's holder through whenEnabled, then asks the navigator to open the deferred dialog, and
 * returns true to consume the press.
 */
package emergency2

import android.view.View
import com.norvivex.flex.features.emergency.view.DeferredEmergencyDialog
import com.norvivex.flex.features.emergency.view.DismissEmergencyAction
import navigation.Navigator
import app.connection2.AppProvider

internal class DeferredDialogLongClickListener(private val dialog: DeferredEmergencyDialog) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        dialog.viewModelHolder.whenEnabled(DismissEmergencyAction)
        // The registry must be set before any long press, because !! throws on null.
        AppProvider.registry!!.get(Navigator::class.java).open(DeferredEmergencyDialog::class.java)
        return true
    }
}
