/*
 * Returns its Boolean argument unchanged as a reusable function object.
 */
package app.call

object BooleanIdentity : (Boolean) -> Boolean {
    override fun invoke(value: Boolean): Boolean = value
}
