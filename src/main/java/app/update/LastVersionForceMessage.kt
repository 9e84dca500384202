/*
 * Builds a log line with a force flag and a version name under a getLastVersion prefix.
 */
package app.update

import unnamed.LogBuilder

class LastVersionForceMessage(private val force: Boolean, private val versionName: String) : () -> Any? {
    override fun invoke() = LogBuilder.create("getLastVersion force=").append(force).append(" version=").append(versionName).toString()
}
