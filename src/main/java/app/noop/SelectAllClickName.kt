/*
 * Returns the fixed text onSelectAllClick each time it is invoked.
 */
package app.noop

object SelectAllClickName : () -> String {
    override fun invoke(): String = "onSelectAllClick"
}
