/*
 * A no-argument function whose invoke always returns false.
 */
package app.di2

object DefaultFlagProvider : Function0<Boolean> {
    override fun invoke(): Boolean {
        return false
    }
}
