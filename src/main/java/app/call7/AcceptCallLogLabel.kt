/*
 * Stateless function object that always returns the same fixed log label text.
 */
package app.call7

object AcceptCallLogLabel : () -> String {
	override fun invoke(): String = "IC AcceptCall"
}
