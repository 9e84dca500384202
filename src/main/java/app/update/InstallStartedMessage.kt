/*
 * Supplies the fixed log text stating that the installation has started.
 */
package app.update

object InstallStartedMessage : () -> Any? {
    override fun invoke() = "setupDownloadAndInstallLastVersion installation started"
}
