/*
 * Lazily supplies the fixed log text "init" for the view model's startup.
 */
package app.listing

internal object InitLogMessage : Function0<String> {

    override fun invoke(): String = "init"
}
