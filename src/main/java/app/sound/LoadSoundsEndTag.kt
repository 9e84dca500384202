/*
 * Returns the constant trace marker "<=loadSoundsToPool" when it is invoked.
 */
package app.sound

internal object LoadSoundsEndTag : Function0<String> {
    override operator fun invoke() = "<=loadSoundsToPool"
}
