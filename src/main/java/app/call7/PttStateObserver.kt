package app.call7

import app.log.AppLogger
import app.ptt.PttManagerImpl.SessionHolder
import app.ptt.SessionListener
import ptt.PttObservableImpl
import ptt.PttState
import ptt.UpdatePttStateLog

// kind 0 forwards to a CallPresenter, any other kind to a PttObservableImpl
public class PttStateObserver(val target: Any, val kind: Int) : SessionListener {
    override fun onPttChanged(state: app.ptt.PttState?) {
        when(kind) {
            0 -> {
                // Kind 0 forwards every state unchanged, without the null check or mapping below.
                val presenter = target as CallPresenter
                presenter.callStateRelay.onNext(state)
            }
            else -> {
                val observable = target as PttObservableImpl
                // A null state emits nothing to the observable.
                if(state != null) {
                    val pttOn = PttState.PTT_ON
                    AppLogger.verbose(
                            UpdatePttStateLog(
                                    state
                            )
                    )
                    // Throws ClassCastException if the state is not a SessionHolder.
                    val session = state as SessionHolder
                    val pttManager = session.getPttManager()
                    val user = pttManager.getUserTalking()
                    // With no talking user, the name is reported as empty.
                    val userName = user?.getName() ?: ""
                    // 0 maps to PTT_OFF and 1 to PTT_ON. 2 maps to PTT_BLOCKED while requested,
                    // otherwise PTT_ON. Any other value emits nothing.
                    when(pttManager.getGranted()) {
                        0 -> observable.stateSubject.onNext(Pair(userName, PttState.PTT_OFF))
                        1 -> observable.stateSubject.onNext(Pair(userName, pttOn))
                        2 -> if(pttManager.getRequested()) {
                            observable.stateSubject.onNext(Pair(userName, PttState.PTT_BLOCKED))
                        } else {
                            observable.stateSubject.onNext(Pair(userName, pttOn))
                        }
                    }
                }
            }
        }
    }
}
