/*
 * Builds a log line with the shortlist add flag, formatted only when invoked.
 */
package user.shortlist

class UpdateShortlistMessage(
    val isAddingToShortlist: Boolean
) : () -> String {

    override fun invoke(): String {
        return "updateShortlistStatus: isAddingToShortlist=$isAddingToShortlist"
    }
}
