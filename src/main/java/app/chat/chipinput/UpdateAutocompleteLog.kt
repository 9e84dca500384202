/*
 * Supplies, when invoked, a log message holding the text autocomplete is updated for.
 */
package app.chat.chipinput

internal class UpdateAutocompleteLog(
    private val text: String,
) : () -> Any {
    override fun invoke(): Any = "updateAutocomplete: text=" + text
}
