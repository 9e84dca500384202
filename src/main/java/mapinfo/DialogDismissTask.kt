/*
 * Action that, when run, shows the map position dialog's error and closes it.
 */
package mapinfo

import com.norvivex.flex.features.map.dialogs.mapinfo.MapPositionInfoDialog
import qp.Action

class DialogDismissTask(val dialog: MapPositionInfoDialog) : Action {
    override fun run() {
        dialog.showErrorAndClose()
    }
}
