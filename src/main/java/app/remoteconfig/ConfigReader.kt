package app.remoteconfig

import events.ServiceHandle
import io.reactivex.Observable

/**
 * Reads the server's config values as streams; the hub answers it with its server config
 * manager, so each value the server sends for [observeString]'s key is emitted.
 */
fun interface ConfigReader : ServiceHandle {
    fun observeString(key: String): Observable<String>
}
