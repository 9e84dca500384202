/*
 * Supplies the constant log text "onTouchDown" when invoked.
 */
package ptv.call.session

object TouchDownLog : () -> String {
    override fun invoke(): String = "onTouchDown"
}
