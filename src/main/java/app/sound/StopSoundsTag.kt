/*
 * Returns the constant trace marker "=>stop" whenever it is invoked.
 */
package app.sound

internal object StopSoundsTag : Function0<String> {
    override operator fun invoke() = "=>stop"
}
