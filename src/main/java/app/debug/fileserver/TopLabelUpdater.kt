/*
 * Shows the selected file's name as the text of the select button.
 */
package app.debug.fileserver

class TopLabelUpdater(private val fragment: FileServerDebugFragment) : (String) -> Unit {
    override fun invoke(text: String) {
        // Throws if the view binding has already been cleared.
        fragment.binding!!.selectFileButton.text = text
    }
}
