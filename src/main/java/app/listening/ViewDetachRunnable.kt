/*
 * Action that dispatches on type. Type 0 subscribes ListeningManager's channels store, pushes each
 * emission into channelListeningSubject and tracks the subscription in its disposables. Any other
 * type closes the FragmentNavigator held by the WeakReference, and does nothing if it has been
 * cleared.
 */
package app.listening

import app.log.SilentCrashHandler
import app.navigation.FragmentNavigator
import app.rx.ext.plusAssign
import io.reactivex.functions.Action
import java.lang.ref.WeakReference

class ViewDetachRunnable(
    private val arg: Any,
    private val type: Int
): Action {
    override fun run() {
        when (type) {
            0 -> (arg as ListeningManager).run {
                disposables += channelsStore.observeChannels()
                    .observeOn(schedulers.io())
                    .subscribe(
                        { channelListeningSubject.onNext(it) },
                        { SilentCrashHandler(it) }
                    )
            }

            else -> (arg as WeakReference<FragmentNavigator?>).get()?.close()
        }
    }
}
