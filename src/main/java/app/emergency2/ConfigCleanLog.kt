/*
 * Supplies the fixed log message for clearing the bridge emergency config.
 */
package app.emergency2

internal object ConfigCleanLog: () -> String {
    override fun invoke(): String = "onCurrentChannelUpdate clean bridge emergency config"
}
