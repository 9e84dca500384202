package app.connection

import app.json.JsonModule
import io.reactivex.Observable
import okhttp3.ResponseBody

/** Reads a REST reply's body as the class the caller asks for: the text itself for String, else its JSON. */
class RequestHelper {
    fun <T : Any> execute(request: Observable<ResponseBody>, responseClass: Class<T>): Observable<T> =
        request.map { body ->
            body.use {
                @Suppress("UNCHECKED_CAST")
                if (responseClass == String::class.java) it.string() as T
                else JsonModule.create().fromJson(it.charStream(), responseClass)
            }
        }
}
