package com.norvivex.connectiongateway.retrofit.taskmanager.dto

import com.google.gson.annotations.SerializedName

/** A custom field definition; visible and editable come as "true"/"false". */
data class CustomField(
    @SerializedName("id") var _id: Int = 0,
    @SerializedName("name") var _name: String? = null,
    @SerializedName("field_format") var _field_format: String? = null,
    @SerializedName("possible_values") var _possible_values: List<PossibleValue>? = null,
    @SerializedName("visible") var _visible: String? = null,
    @SerializedName("editable") var _editable: String? = null,
    @SerializedName("value") var _value: String? = null
) {
    data class PossibleValue(
        @SerializedName("value") val value: String? = null,
        @SerializedName("label") val label: String? = null
    )
}
