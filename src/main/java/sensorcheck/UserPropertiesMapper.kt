/*
 * Ignores its Long input and always returns the same properties object captured at construction.
 */
package sensorcheck

import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties

class UserPropertiesMapper(
    private val properties: LwpUserProperties
) : (Long) -> LwpUserProperties {
    override fun invoke(it: Long): LwpUserProperties {
        return properties
    }
}
