/*
 * Builds a log line showing whether the action mode has a selection, or null when there is no
 * action mode.
 */
package app.chat6

class LogInvalidateSelectedAction(private val fragment: MessageListFragment) : () -> String {

        override fun invoke(): String {
            return StringBuilder("invalidateSelectedAction selected=")
              .append(fragment.actionMode?.hasSelection())
              .toString()
        }
    }
