/*
 * Reports permissions as granted exactly when PermissionsActivity.missingPermissions returns null
 * for the given context; any non-null result counts as missing permissions.
 */
package app.update

import android.content.Context
import com.norvivex.flex.DeviceState
import com.norvivex.flex.app.main.PermissionsActivity

class PermissionCheckerImpl(
    private val context: Context,
    private val resourceSettings: DeviceState
) : PermissionChecker {
    override fun hasPermissions(): Boolean = PermissionsActivity.missingPermissions(context) == null
}
