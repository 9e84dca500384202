/*
 * Logs each user-config update message verbosely, including null values.
 */
package app.chat6

import app.log.AppLogger

class ConfigUpdateLogger : (Int?) -> Unit {

    override fun invoke(it: Int?) { AppLogger.verbose { StringBuilder("listenUserConfigUpdate msg=").append(it).toString() } }
}
