/*
 * Supplies fixed log text announcing that GetDeletedMessages is enabled.
 */
package app.chat7

object DeletedMessagesLog : Function0<String> {
    override fun invoke() = "enable GetDeletedMessages"
}
