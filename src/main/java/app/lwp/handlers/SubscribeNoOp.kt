package app.lwp.handlers

import mp.FlowSubscriber
import mp.ObservableSource

/**
 * Subscription callback that emits nothing and never terminates.
 */
internal class SubscribeNoOp(private val type: Int) : ObservableSource {

    /**
     * Empty body: subscribers get no items, no completion and no error.
     */
    override fun subscribe(s: FlowSubscriber) {
    }

    /**
     * The type value only tells the two instances apart; subscribe ignores it.
     */
    companion object {

        @JvmField
        val INSTANCE_NOOP: ObservableSource = SubscribeNoOp(0)

        @JvmField
        val INSTANCE_DEBUG: ObservableSource = SubscribeNoOp(1)
    }
}
