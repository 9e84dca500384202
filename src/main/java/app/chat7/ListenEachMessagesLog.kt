/*
 * Supplies fixed log text announcing that ListenEachMessages is enabled.
 */
package app.chat7

object ListenEachMessagesLog : Function0<String> {
    override fun invoke() = "enable ListenEachMessages"
}
