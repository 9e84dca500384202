/*
 * Writes upload status text into the result label of the fragment.
 */
package app.debug.fileserver

class BottomLabelUpdater(private val fragment: FileServerDebugFragment) : (String) -> Unit {
    override fun invoke(status: String) {
        // Throws if the view binding has already been cleared.
        fragment.binding!!.resultText.text = status
    }
}
