package app.tour.map

import mp.q_2
import mp.Observer

/**
 * The observer is never called; kind changes no behaviour at all.
 */
internal class NoOpSubscriber(private val kind: Int) : q_2<Nothing> {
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
