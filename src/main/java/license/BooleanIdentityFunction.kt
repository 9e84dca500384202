/*
 * Returns its input, so the license-valid filter keeps only true values.
 */
package license

object BooleanIdentityFunction : Function1<Boolean, Boolean> {
    override fun invoke(arg1: Boolean): Boolean {
        return arg1
    }
}
