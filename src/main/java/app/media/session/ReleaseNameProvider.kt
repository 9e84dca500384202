/*
 * Supplies the literal "release" on every call as a no-argument function.
 */
package app.media.session

object ReleaseNameProvider : () -> String {
    override operator fun invoke(): String {
        return "release"
    }
}
