/*
 * Supplies the constant label updatePage as a string that is evaluated on demand.
 */
package app.chat5

@Suppress("ClassName")
internal object UpdatePageName : () -> String {
    override fun invoke(): String = "updatePage"
}
