/*
 * Builds a log line on demand for a failed installed-version-name lookup, appending the
 * NameNotFoundException's message.
 */
package app.update

import android.content.pm.PackageManager
import unnamed.LogBuilder

class AppVersionNameErrorMessage(private val exception: PackageManager.NameNotFoundException) : () -> Any? {
    override fun invoke() = LogBuilder.create("getInstalledAppVersionName failed: ").append(exception.message).toString()
}
