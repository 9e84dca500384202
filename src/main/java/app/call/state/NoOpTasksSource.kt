package app.call.state

import io.reactivex.Observable
import io.reactivex.ObservableSource

/** Takes the place of a failed to-do task request: it never emits, so the tour's tasks stay as they are. */
object NoOpTasksSource {
    @JvmField
    val instance: ObservableSource<Nothing> = Observable.never()
}
