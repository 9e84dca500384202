/*
 * Supplies the constant log text "finish" that the presenter's finishActivity logs.
 */
package ptv.call.session

object FinishLog : () -> String {
    override fun invoke(): String = "finish"
}
