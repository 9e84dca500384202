/*
 * Each invoke reads installedVersion and availableVersion from the UpdateManager at that moment,
 * so the line shows their values at logging time, not at construction.
 */
package app.update2

class LogVersionAvailable constructor(updateManager: UpdateManager) : () -> String {

    private val updateManager: UpdateManager = updateManager

    override fun invoke(): String {
        val builder = StringBuilder()
        builder.append("updateVersionAvailable curV=")
        builder.append(updateManager.installedVersion)
        builder.append(" seV=")
        builder.append(updateManager.availableVersion)
        return builder.toString()
    }
}
