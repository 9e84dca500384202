/*
 * Builds a log line with the fragment's forceConnectByQrCode flag, read at invocation, so the log
 * shows the flag's value at the moment of logging.
 */
package app.update

import com.norvivex.flex.features.versionchecker.VersionCheckerFragment
import unnamed.LogBuilder

class ForceQrCodeMessage(private val versionChecker: VersionCheckerFragment) : () -> Any? {
    override fun invoke() = LogBuilder.create("setupDownloadAndInstallLastVersion forceConnectByQrCode=").append(versionChecker.forceConnectByQrCode).toString()
}
