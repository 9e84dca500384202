/*
 * Supplies the constant text that TouchUpCheck logs after it releases the PTT request.
 */
package ptv.call.session

object TouchUpLog : () -> String {
    override fun invoke(): String = "onTouchUp"
}
