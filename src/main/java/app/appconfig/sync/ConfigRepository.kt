package app.appconfig.sync

/** The app config's sync: whether the config kept on the device is used instead of the server's (it is not). */
object ConfigRepository {
    const val USE_LOCAL_CONFIG = false
}
