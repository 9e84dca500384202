package app.serialization

/** Gson under the name the files use. */
typealias GsonInstance = com.google.gson.Gson
