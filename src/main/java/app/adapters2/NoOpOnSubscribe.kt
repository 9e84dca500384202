package app.adapters2

import io.reactivex.Observer
import reactive.ObservableSource

/**
 * Emits nothing and never completes or errors, so anything waiting on it waits forever.
 */
object NoOpOnSubscribe : ObservableSource<Nothing> {
    // Never signals anything to the subscriber.
    override fun subscribe(subscriber: Observer<in Nothing>) {
    }
}
