/*
 * Supplies the fixed log text for the bindView onError2 path.
 */
package app.lwp.handlers

object BindViewOnError2Log : () -> String {

    override fun invoke(): String =
        "bindView onError2"
}
