/*
 * Builds a log line with the force-download flag and version name that init unpacks from its Pair.
 */
package app.update

import unnamed.LogBuilder

class InitForceDownloadMessage(private val force: Boolean, private val versionName: String) : () -> Any? {
    override fun invoke() = LogBuilder.create("init forceDownload=").append(force).append(" versionName=").append(versionName).toString()
}
