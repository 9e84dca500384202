/*
 * Supplies the log text written when a license state of 1 arrives.
 */
package license

object LicenseOkMessage : Function0<String> {
    override fun invoke(): String {
        return "setLicenseStatusOK"
    }
}
