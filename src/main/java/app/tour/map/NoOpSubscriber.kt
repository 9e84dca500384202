/*
 * ObservableSource whose subscribe does nothing for either kind, so a subscribed observer gets no
 * callbacks. The two shared instances differ only in their kind value.
 */
package app.tour.map

import io.reactivex.ObservableSource
import mp.Observer

internal class NoOpSubscriber(private val kind: Int) : ObservableSource<Nothing> {
    override fun subscribe(observer: Observer<in Nothing>) {
        // Both variants intentionally do nothing with the subscriber
        when (kind) {
            0 -> {}
            else -> {}
        }
    }

    companion object {
        @JvmField val zero = NoOpSubscriber(0)
        @JvmField val one = NoOpSubscriber(1)
    }
}
