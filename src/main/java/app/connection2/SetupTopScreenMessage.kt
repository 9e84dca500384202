/*
 * Returns the same constant message string on every call and keeps no state.
 */
package app.connection2

internal object SetupTopScreenMessage : () -> String {
    override fun invoke(): String = "setupTopScreen"
}
