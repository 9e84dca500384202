/*
 * Supplies the fixed log text for the bindView onError1 path.
 */
package app.lwp.handlers

object BindViewOnError1Log : () -> String {

    override fun invoke(): String =
        "bindView onError1"
}
