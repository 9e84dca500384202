/*
 * JSON-mapped profile schema field; every property defaults to null, so any key may be missing.
 */
package userprofile

import json.JsonKey

data class SchemaField(
    @JsonKey("name") var name: String? = null,
    @JsonKey("show") var show: Boolean? = null,
    @JsonKey("type") var type: String? = null,
    @JsonKey("map") var map: Map<String, List<Map<String, String>>>? = null
)
