/*
 * A shared no-argument function that always answers false.
 */
package app.intent.select

object FalseSupplier2 : () -> Boolean {
    override fun invoke(): Boolean = false
}
