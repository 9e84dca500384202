/*
 * A callback that does nothing and returns Unit each time it is invoked.
 */
package app.usb

object UnitReturnOnceAction : () -> Unit {

    override fun invoke() = Unit
}
