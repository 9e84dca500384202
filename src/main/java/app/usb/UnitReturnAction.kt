/*
 * A callback that does nothing and returns Unit each time it is invoked.
 */
package app.usb

object UnitReturnAction : () -> Unit {

    override fun invoke() = Unit
}
