/*
 * Wraps a single beacon under the "beacon" key as a request body.
 */
package app.beacon5

import mapping.JsonName

data class FixedBeaconRequest(
    @field:JsonName("beacon") var beacon: FixedBeaconDto
)
