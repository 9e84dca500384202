/*
 * Builds the log text for a note update from the given note.
 */
package app.beacon3

class UpdateNoteLabel(
    private val note: String,
) : (() -> Any?) {
    override fun invoke() = "updateNote: note=" + note
}
