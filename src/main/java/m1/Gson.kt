// Gson and its builder under their minified names, with the member names the files call, handed on to Gson.
package m1

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

/** Gson: e = fromJson, l = toJson. */
class i_2(val gson: Gson = Gson()) {
    fun <T> e(json: String?, type: Class<T>): T = gson.fromJson(json, type)
    fun l(src: Any?): String = gson.toJson(src)
}

/** GsonBuilder: b = registerTypeAdapter, h = the date pattern, a = create. */
class j_2 {
    private val builder = GsonBuilder()
    var h: String? = null

    fun b(type: Type, typeAdapter: Any): j_2 = apply { builder.registerTypeAdapter(type, typeAdapter) }

    fun a(): i_2 = i_2(builder.apply { h?.let { setDateFormat(it) } }.create())
}
