/*
 * Returns the constant trace marker "=>pauseSounds" when it is invoked.
 */
package app.sound

internal object PauseSoundsTag : Function0<String> {
    override operator fun invoke() = "=>pauseSounds"
}
