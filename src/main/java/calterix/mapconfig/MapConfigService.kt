package calterix.mapconfig

/** The one Calterix map config service of the app: the session cache over the Calterix API, which MapConfigSource hands out too. */
typealias MapConfigService = CachedMapConfigSource
