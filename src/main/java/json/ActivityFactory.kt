package json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

/** Builds the app's Gson: serializers registered by type and a date format, as the callers set them. */
class ActivityFactory {
    private val builder = GsonBuilder()

    /** The pattern dates are written and read with; Gson's default when unset. */
    var dateFormat: String? = null

    fun registerSerializer(type: Type, serializer: Any) = apply { builder.registerTypeAdapter(type, serializer) }

    fun build(): Gson = builder.apply { dateFormat?.let { setDateFormat(it) } }.create()
}
