/*
 * Supplies the fixed log message for a previous-button click.
 */
package app.beacon3

object OnPreviousClick : Function0<String> {
    override fun invoke() = "onPreviousClick"
}
