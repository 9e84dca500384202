/*
 * Builds a log message that reports only whether the stored user phrase is non-blank, for example
 * "getHashUserPhrase userPhrase.isNotBlank()=true". The phrase itself is never included.
 */
package app.network

import app.settings.AppPreferences

internal class HashUserPhraseMessage(
    private val settings: AppPreferences,
) : () -> String {
    override fun invoke(): String {
        return StringBuilder("getHashUserPhrase ")
            .append("userPhrase.isNotBlank()=").append(settings.getUserPhrase().isNotBlank())
            .toString()
    }
}
