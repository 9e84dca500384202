/*
 * Supplies the constant log text "<=action initCapture" when invoked.
 */
package ptv.call.session

object InitCaptureActionLog : () -> String {
    override fun invoke(): String {
        return "<=action initCapture"
    }
}
