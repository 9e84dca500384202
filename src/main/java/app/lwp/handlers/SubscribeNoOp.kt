package app.lwp.handlers

import io.reactivex.Observer
import mp.ObservableSource

/**
 * Subscription callback that emits nothing and never terminates.
 */
internal class SubscribeNoOp(private val type: Int) : ObservableSource<Any> {

    /**
     * Empty body: subscribers get no items, no completion and no error.
     */
    override fun subscribe(s: Observer<in Any>) {
    }

    /**
     * The type value only tells the two instances apart; subscribe ignores it.
     */
    companion object {

        @JvmField
        val INSTANCE_NOOP: ObservableSource<Any> = SubscribeNoOp(0)

        @JvmField
        val INSTANCE_DEBUG: ObservableSource<Any> = SubscribeNoOp(1)
    }
}
