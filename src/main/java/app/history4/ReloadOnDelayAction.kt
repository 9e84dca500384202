/*
 * Switches the presenter's filter toggle off, then runs ReloadOnChange one second later, tied to
 * the fragment's lifecycle.
 */
package app.history4

import app.history.HistoryFeature
import history.ui.ReloadOnChange
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class ReloadOnDelayAction(private val fragment: HistoryListFragment) : (HistoryFeature) -> Unit {

    override fun invoke(feature: HistoryFeature) {
        feature.manager.presenter().toggleFilter(false)

        // Observable.delay uses RxJava's computation scheduler by default, so ReloadOnChange runs
        // off the main thread; the subscription is kept in entryDisposable.
        feature.manager
            .presenter()
            .also{ presenter ->
                presenter.entryDisposable.c(
                    Observable
                        .just(1)
                        .delay(1L, TimeUnit.SECONDS)
                        .compose(presenter.bindToLifecycle2(fragment))
                        .subscribe(ReloadOnChange(presenter, fragment)))
            }
    }
}
