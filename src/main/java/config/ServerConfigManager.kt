package config

import app.config.PreferenceStore
import io.reactivex.Observable
import zones.ChannelFilterConfig

/**
 * The server's config values for this client (the Version and ServerConfig messages), as the
 * hub hands them out under [PreferenceStore].
 */
interface ServerConfigManager : PreferenceStore {
    /** Each new value of [key]. */
    fun observeValue(key: String): Observable<String>

    /** The channel filter zones the server configures. */
    override fun getZones(): List<ChannelFilterConfig>

    fun isFlagOn(key: String): Boolean

    fun getConfigOrDefault(key: String, default: String): String
}
