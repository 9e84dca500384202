/*
 * Returns the constant marker "<=audioState" each time it is invoked.
 */
package app.sound

internal object AudioStateTag : Function0<String> {
    override operator fun invoke() = "<=audioState"
}
