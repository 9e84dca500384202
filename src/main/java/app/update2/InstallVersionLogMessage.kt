/*
 * Reads the owner's fileName when invoked, not when constructed.
 */
package app.update2

class InstallVersionLogMessage(private val owner: UpdateManager) : () -> String {
    override fun invoke() = "install lastDownloadVersion=${owner.fileName}"
}
