package app.callbacks2

import android.util.JsonReader
import android.util.JsonToken
import android.util.JsonWriter
import encoding.Encoder
import java.io.StringWriter

/** Reads JSON values off an android.util.JsonReader for the parsers of this package. */
object JsonTransform {

    /** Parses one JSON value into an object. */
    interface DialogOkListener {
        fun parse(jsonReader: JsonReader): Any?
    }

    /** Writes maps, lists, numbers, booleans and strings back as JSON (the counterpart of [readValue]). */
    val encoder: Encoder = Encoder { value ->
        StringWriter().also { out -> JsonWriter(out).use { writeValue(it, value) } }.toString()
    }

    private fun writeValue(writer: JsonWriter, value: Any?) {
        when (value) {
            null -> writer.nullValue()
            is Map<*, *> -> {
                writer.beginObject()
                value.forEach { (key, item) -> writer.name(key.toString()); writeValue(writer, item) }
                writer.endObject()
            }
            is Iterable<*> -> {
                writer.beginArray()
                value.forEach { writeValue(writer, it) }
                writer.endArray()
            }
            is Number -> writer.value(value)
            is Boolean -> writer.value(value)
            else -> writer.value(value.toString())
        }
    }

    /**
     * Reads the next value whole: an object as a map (keys in order), an array as a list, a number
     * as a Long when it has no fraction, else a Double.
     */
    fun readValue(jsonReader: JsonReader): Any? = when (jsonReader.peek()) {
        JsonToken.BEGIN_OBJECT -> {
            val map = LinkedHashMap<String, Any?>()
            jsonReader.beginObject()
            while (jsonReader.hasNext()) map[jsonReader.nextName()] = readValue(jsonReader)
            jsonReader.endObject()
            map
        }
        JsonToken.BEGIN_ARRAY -> {
            val list = ArrayList<Any?>()
            jsonReader.beginArray()
            while (jsonReader.hasNext()) list.add(readValue(jsonReader))
            jsonReader.endArray()
            list
        }
        JsonToken.NUMBER -> jsonReader.nextString().let { it.toLongOrNull() ?: it.toDouble() }
        JsonToken.BOOLEAN -> jsonReader.nextBoolean()
        JsonToken.NULL -> jsonReader.nextNull().let { null }
        else -> jsonReader.nextString()
    }
}
