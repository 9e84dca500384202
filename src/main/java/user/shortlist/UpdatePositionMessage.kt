/*
 * Builds a log line with the given position, formatted only when invoked.
 */
package user.shortlist

class UpdatePositionMessage(
    val position: Int
) : () -> String {

    override fun invoke(): String {
        return "updatePosition: position=$position"
    }
}
