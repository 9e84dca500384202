package app.di2

import app.britebex.CallStatusStrings

/**
 * Provides a new `CallStatusStrings` instance created with its default constructor.
 *
 * The scope and parameters passed to `invoke` are not used.
 */
object NoArgServiceFactory : (yr.b_2, vr.a_2) -> Any {
    /**
     * Each invoke returns a distinct CallStatusStrings instance.
     */
    override fun invoke(scope: yr.b_2, params: vr.a_2): Any =
        CallStatusStrings()
}
