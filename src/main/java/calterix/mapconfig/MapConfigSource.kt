package calterix.mapconfig

import app.calterix.CalterixMapConfig
import reactive.Observable

interface MapConfigSource {

    /**
     * The [CalterixMapConfig] will only be **cached for the current session**.
     *
     * @param [apiKey] unique ID identifying the map
     *
     * @return [Observable] emitting the map config
     */
    fun getMapConfig(apiKey: String): Observable<CalterixMapConfig>

    /**
     * Drops every cached config, so the next request for any key fetches again.
     */
    fun clear()
}
