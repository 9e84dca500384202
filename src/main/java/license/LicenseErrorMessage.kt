/*
 * Supplies the log text written when a license state of 0 arrives.
 */
package license

object LicenseErrorMessage : Function0<String> {
    override fun invoke(): String {
        return "setLicenseStatusError"
    }
}
