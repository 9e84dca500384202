/*
 * Supplies, when invoked, a log message naming the autocomplete entry a chip was added from.
 */
package app.chat.chipinput

internal class AddChipFromAutocompleteLog(
    private val autocompleteName: AutocompleteName,
) : () -> Any {
    override fun invoke(): Any = "addChipFromAutocomplete: autocompleteName=" + autocompleteName
}
