/*
 * Returns the fixed log message "stop" when invoked.
 */
package app.userprofile

object StopLog : Function0<String> {
    override fun invoke(): String = "stop"
}
