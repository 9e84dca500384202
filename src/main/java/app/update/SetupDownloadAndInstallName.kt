/*
 * Returns the constant name of the download-and-install setup step as log text.
 */
package app.update

object SetupDownloadAndInstallName : () -> Any? {
    override fun invoke() = "setupDownloadAndInstallLastVersion"
}
