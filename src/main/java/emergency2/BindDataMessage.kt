/*
 * Supplies the log text for a data-bind step as a function object.
 */
package emergency2

object BindDataMessage : () -> Any {

    override fun invoke(): Any = "bindData"
}
