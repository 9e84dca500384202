package app.connectivity

import io.reactivex.ObservableSource
import io.reactivex.Observer

object NoOpSubscriber : ObservableSource<Any> {
    /**
     * Does not signal subscription or completion either, so subscribers wait indefinitely.
     */
    override fun subscribe(it: Observer<in Any>) {
        // never emits anything to the observer
    }
}
