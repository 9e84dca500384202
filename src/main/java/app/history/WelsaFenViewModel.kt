package app.history

import com.norvivex.flex.service.model.HistoryEvent

/** Listens to the history: a reset of the list, then each call or message event. */
interface WelsaFenViewModel {
    fun onReset()
    fun onEvent(event: HistoryEvent)
}
