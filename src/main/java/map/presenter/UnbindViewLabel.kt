/*
 * Supplies the constant label "unbindView" on every invocation.
 */
package map.presenter

object UnbindViewLabel : () -> String {
    override fun invoke() = "unbindView"
}
