// The JSON field-name annotation under the name the profile schema uses: Gson's SerializedName.
package json

typealias JsonKey = com.google.gson.annotations.SerializedName
