/*
 * Returns the constant message "stop" whenever it is invoked.
 */
package app.sound

internal object StopMessageTag : Function0<String> {
    override operator fun invoke() = "stop"
}
