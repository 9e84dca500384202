/*
 * A singleton log supplier that always returns the same fixed text.
 */
package app.signaling.logs

internal object StartSelfBroadcastLog : () -> String {

    override fun invoke(): String = "startSelfBroadcast"
}
