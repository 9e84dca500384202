/*
 * When the pair's flag is true, selects its message in the fragment's action mode and refreshes
 * the menu; otherwise only logs.
 */
package app.chat6

import app.log.AppLogger

class ReadStateObserver(private val fragment: MessageListFragment) :
    (Pair<Boolean, app.chat3.TextMessage>) -> Unit {

    override fun invoke(messageUpdate: Pair<Boolean, app.chat3.TextMessage>) {
        val m = messageUpdate.second
        AppLogger.verbose(MessageUpdatedLog(messageUpdate.first, m))
        if (messageUpdate.first) when {
            // Skipped when actionMode is null or has no selection; a null selectAll value passes
            // as not true.
            fragment.actionMode?.hasSelection() == true && fragment.viewModel.selectAll.value != true -> {
                fragment.actionMode?.selectItem(m, m.text)
                fragment.invalidateMenu()
            }
        }
    }
}
