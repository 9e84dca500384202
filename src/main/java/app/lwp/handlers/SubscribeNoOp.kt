/*
 * The two shared instances differ only in their type code, which subscribe ignores. The observer
 * is never even given onSubscribe.
 */
package app.lwp.handlers

import io.reactivex.Observer
import mp.ObservableSource

/**
 * Subscription callback that emits nothing and never terminates.
 */
internal class SubscribeNoOp(private val type: Int) : ObservableSource<Nothing> {

    override fun subscribe(s: Observer<in Nothing>) {
    }

    companion object {

        @JvmField
        val INSTANCE_NOOP: ObservableSource<Nothing> = SubscribeNoOp(0)

        @JvmField
        val INSTANCE_DEBUG: ObservableSource<Nothing> = SubscribeNoOp(1)
    }
}
