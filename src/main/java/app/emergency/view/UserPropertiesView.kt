/*
 * Map-bound view that displays user properties alongside the own user id passed with them.
 */
package app.emergency.view

import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import mvp.MapLifecycle

interface UserPropertiesView : MapLifecycle {
    fun showUserProperties(userProperties: LwpUserProperties, ownUserId: Int)
}
