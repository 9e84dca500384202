/*
 * Returns the fixed config-not-found log text on each call.
 */
package app.startup2

object ConfigNotFoundLog : () -> String {
    override fun invoke(): String = "<= buildUseCaseObservable config not found"
}
