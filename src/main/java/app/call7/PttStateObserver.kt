/*
 * Receives PTT session state changes and forwards each one according to the kind flag. For the
 * observable path, the session state is reduced to a pair of the talking user's name and a
 * PttState value, and that pair is pushed on stateSubject.
 */
package app.call7

import app.log.AppLogger
import app.ptt.SessionListener
import ptt.PttObservableImpl
import ptt.PttState
import ptt.UpdatePttStateLog

// kind 0 forwards to a CallPresenter, any other kind to a PttObservableImpl
public class PttStateObserver(val target: Any, val kind: Int) : SessionListener, events.AppObserver {
    override fun onStateChanged(state: app.ptt.PttState) {
        when(kind) {
            0 -> {
                // The cast throws ClassCastException if target is not the type that kind implies.
                val presenter = target as CallPresenter
                presenter.dialogState.onNext(state)
            }
            else -> {
                val observable = target as PttObservableImpl
                if(state != null) {
                    val pttOn = PttState.PTT_ON
                    AppLogger.verbose(
                            UpdatePttStateLog(
                                    state
                            )
                    )
                    val pttManager = state
                    val user = pttManager.userTalking
                    // With no talking user, the pair carries an empty name instead of null.
                    val userName = user?.name ?: ""
                    // Here granted 0 emits PTT_OFF and 1 emits PTT_ON; any value other than 0, 1
                    // or 2 emits nothing.
                    when(pttManager.granted) {
                        0 -> observable.stateSubject.onNext(Pair(userName, PttState.PTT_OFF))
                        1 -> observable.stateSubject.onNext(Pair(userName, pttOn))
                        // For granted 2, PTT_BLOCKED is emitted only when requested is set,
                        // otherwise PTT_ON.
                        2 -> if(pttManager.requested) {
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
