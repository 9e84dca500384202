// Gson's annotation under its minified name, handed on to Gson.
package n1

typealias b_2 = com.google.gson.annotations.SerializedName
