/*
 * Logs the request, then opens the system overlay permission screen for this app's package. The
 * result is delivered back to the activity.
 */
package app.setup

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.log.AppLogger
import com.norvivex.flex.app.main.PermissionsActivity

class RequestOverlayPermissionAction(private val activity: PermissionsActivity) : () -> Unit {

    override fun invoke() {
        AppLogger.verbose(OverlayPermissionMessage)
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        activity.startActivityForResult(intent, 1)
    }
}
