/*
 * Singleton click listener that asks the app's Navigator to show MapPositionInfoDialog; it throws
 * if AppProvider.app is null.
 */
package mapinfo

import android.view.View
import com.norvivex.flex.features.map.dialogs.mapinfo.MapPositionInfoDialog
import app.connection2.AppProvider
import sn.Navigator

object InfoDialogOpener : View.OnClickListener {
    override fun onClick(v: View) {
        AppProvider.app!!.get(Navigator::class.java)
            .showDialog(MapPositionInfoDialog::class.java)
    }
}
