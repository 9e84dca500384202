/*
 * Builds a lazily evaluated log line describing a submitted group selection.
 */
package unnamed

import groupselection.CallGroupSelectionResult

class GroupSelectionSubmitMessage(
	private val groupSelection: CallGroupSelectionResult
) : Function0<String> {
	override fun invoke() = "submitResult: groupSelection=$groupSelection"
}
