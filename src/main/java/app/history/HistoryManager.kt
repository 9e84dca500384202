/*
 * Combines selecting and unselecting channels with clearing and reloading events, access to the
 * list presenter, and stopping.
 */
package app.history

import events.ServiceHandle
import history.ui.HistoryListPresenter
import app.connection2.MessageSink

interface HistoryManager : ServiceHandle, MessageSink {
    fun selectChannel(index: Int)
    fun unselectChannel(index: Int)
    fun clearEvents()
    fun reload()
    fun getListAdapter(): HistoryListPresenter?
    fun presenter(): HistoryListPresenter = getListAdapter()!!
    fun stop()
}
