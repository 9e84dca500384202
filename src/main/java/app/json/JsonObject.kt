package app.json

import org.json.JSONObject
import org.json.JSONTokener

/** A JSON object; value is its JSON text. */
class JsonObject : JSONObject {
    constructor() : super()
    constructor(source: JSONObject) : super(source, source.keys().asSequence().toList().toTypedArray())

    val value: String get() = toString()
}

/** Parses JSON text: an object comes back as a JsonObject, any other value as itself. */
class JsonParser(private val text: String) {
    fun parse(): Any? = JSONTokener(text).nextValue().let { if (it is JSONObject) JsonObject(it) else it }
}
