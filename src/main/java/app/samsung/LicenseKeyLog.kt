package app.samsung

internal class LicenseKeyLog(
    private val licenseKey: String,
    private val isDebug: Boolean,
) : () -> String {
    override fun invoke(): String = buildString {
        append("activateSamsungLicense")
        append(" licenseKey=")
        // The key itself is not written to the log.
        append(if (licenseKey.isEmpty()) "" else "***")
        append(' ')
        append(isDebug)
    }
}
