/*
 * Action that dispatches on type. Type 0 subscribes ListeningManager's users store and pushes each
 * emission into userListeningSubject. Any other type flushes a ScanLogger. arg must match the
 * type's class or the cast throws.
 */
package app.listening

import app.log.SilentCrashHandler
import app.rx.ext.plusAssign
import app.scan.ScanLogger
import io.reactivex.functions.Action

class SubscribeRunnable(
    private val arg: Any,
    private val type: Int
): Action {
    override fun run() {
        when (type) {
            0 -> (arg as ListeningManager).run {
                disposables += usersStore.observeUsers()
                    .observeOn(schedulers.io())
                    .subscribe(
                        { userListeningSubject.onNext(it) },
                        { SilentCrashHandler(it) }
                    )
            }

            else -> (arg as ScanLogger).flush()
        }
    }
}
