/*
 * Supplies a fixed log message for the bindData step.
 */
package app.debuglog

object BindDataLogger : () -> String {

    override fun invoke(): String = "bindData"
}
