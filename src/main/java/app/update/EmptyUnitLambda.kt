/*
 * A no-argument function object that does nothing and returns Unit.
 */
package app.update

object EmptyUnitLambda : () -> Any? {
    override fun invoke() = Unit
}
