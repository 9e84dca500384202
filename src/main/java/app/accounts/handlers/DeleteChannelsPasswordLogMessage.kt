/*
 * Supplies a fixed log line saying no account was selected for channel-password deletion.
 */
package app.accounts.handlers

object DeleteChannelsPasswordLogMessage : Function0<String> {
    override fun invoke(): String = "onDeleteChannelsPassword: no selected account"
}
