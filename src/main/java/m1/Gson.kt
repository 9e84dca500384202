// Gson and its builder with the member names the files call, handed on to Gson.
package m1

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

/** Gson: e = fromJson, l = toJson. */
class GsonMapper(val gson: Gson = Gson()) {
    fun <T> e(json: String?, type: Class<T>): T = gson.fromJson(json, type)
    fun l(src: Any?): String = gson.toJson(src)
}

/** GsonBuilder: b = registerTypeAdapter, h = the date pattern, a = create. */
class GsonMapperBuilder {
    private val builder = GsonBuilder()
    var h: String? = null

    fun b(type: Type, typeAdapter: Any): GsonMapperBuilder = apply { builder.registerTypeAdapter(type, typeAdapter) }

    fun a(): GsonMapper = GsonMapper(builder.apply { h?.let { setDateFormat(it) } }.create())
}
