/*
 * Returns the constant trace marker "=>loadSoundsToPool" when it is invoked.
 */
package app.sound

internal object LoadSoundsStartTag : Function0<String> {
    override operator fun invoke() = "=>loadSoundsToPool"
}
