package app.runtime2

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import network.interceptors.ServiceFactory

/**
 * JSON of the recorder server: dates in ISO 8601 form.
 */
internal class IsoDateFormatFactory : ServiceFactory {
    override fun create(): Gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").create()
}
