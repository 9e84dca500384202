/*
 * Supplies a fixed log line saying no account was selected for saving channel passwords.
 */
package app.accounts.handlers

object SaveChannelsPasswordLogMessage : Function0<String> {
    override fun invoke(): String = "onSaveChannelsPassword: no selected account"
}
