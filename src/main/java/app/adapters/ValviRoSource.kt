/*
 * Exposes getters for the dispatcher and for the user properties, each wrapped in a_2.
 */
package app.adapters

import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpDispatcher
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import lq.a_2

interface ValviRoSource {
    fun getDispatcher(): a_2<LwpDispatcher>
    fun getUserProperties(): a_2<LwpUserProperties>
}
