package app.core

/**
 * Formats the log message for toggling the NFC background search.
 *
 * @property enabled Whether NFC background search is being enabled or disabled.
 */
class NfcSearchToggleLog(private val enabled: Boolean) : () -> String {

    /**
     * Builds the log message describing the search state change.
     *
     * @return Log message of the form "setNfcBackgroundSearchEnabled: enabled=<bool>".
     */
    override operator fun invoke(): String {
        // Built only when invoked. The Boolean prints as true or false, for example
        // "enabled=true".
        return "setNfcBackgroundSearchEnabled: enabled=$enabled"
    }
}
