/*
 * Builds a log line naming the group selection result, formatted only when invoked.
 */
package feature.users

import groups.CallGroupSelectionResult

class GroupSelectionLogMessage(
    private val groupSelection: CallGroupSelectionResult
) : () -> String {

    override fun invoke(): String {
        return "submitGroupSelectionResults: groupSelection = $groupSelection"
    }
}
