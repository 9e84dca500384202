/*
 * When ProductChecker reports that the service lacks overlay permission, adds
 * MANAGE_OVERLAY_PERMISSION to the caller's shared list; otherwise the list is left unchanged.
 */
package app.connection2

import com.norvivex.flex.ProductChecker
import com.norvivex.flex.service.NorvivexService

class PermissionCollector(
    val service: NorvivexService,
    val permissions: MutableList<String>
) : Function0<Unit> {
    override fun invoke() {
        if (!ProductChecker.hasOverlayPermission(this.service)) {
            this.permissions.add("MANAGE_OVERLAY_PERMISSION")
        }
    }
}
