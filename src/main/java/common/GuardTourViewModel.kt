package common

import app.log.AppLogger
import app.ptt.PttState
import app.ptt.SessionListener
import com.norvivex.flex.service.floatingcallwidget.FloatingCallController
import com.norvivex.flex.service.floatingcallwidget.HandleCallStateEndLog
import com.norvivex.flex.service.floatingcallwidget.HandleCallStateLog
import events.AppObserver

/**
 * The floating widget's PTT button follows the floor: lit while we talk, blocked while another
 * user talks, plain otherwise.
 */
class GuardTourViewModel(private val controller: FloatingCallController) : SessionListener, AppObserver {
    override fun onStateChanged(state: PttState) {
        AppLogger.verbose(HandleCallStateLog(state, controller))
        controller.started = state.granted == 1
        val view = controller.floatingCallView
        when (state.granted) {
            1 -> view?.enablePtt()
            2 -> view?.blockPtt()
            else -> view?.disablePtt()
        }
        AppLogger.verbose(HandleCallStateEndLog(controller))
    }
}
