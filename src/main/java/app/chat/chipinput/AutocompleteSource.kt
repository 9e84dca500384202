/*
 * Contract for finding autocomplete names by query and checking whether a name is taken or valid.
 */
package app.chat.chipinput

interface AutocompleteSource {
    fun searchAutocomplete(query: String): List<AutocompleteName>
    fun isNameTaken(name: String?): Boolean
    fun isValidName(name: String): Boolean
}
