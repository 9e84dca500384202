package mapping

/** Gson's field name annotation, under the name the beacon DTOs use. */
typealias JsonName = com.google.gson.annotations.SerializedName
