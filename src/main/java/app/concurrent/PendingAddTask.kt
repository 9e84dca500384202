/*
 * Runs one of two jobs, chosen by kind. Kind 0 adds a provider to a LazyProviderSet, either
 * queuing it in pendingProviders while values is null or adding its resolved value, and every
 * other kind hides an order details view and then runs a follow-up task.
 */
package app.concurrent

import android.view.View
import app.chips.OrderDetailsView
import inject.ValueProvider

class PendingAddTask(
        val target: Any,
        val argument: Any,
        val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val dispatcher = target as LazyProviderSet
                val observer = argument as ValueProvider<Any>
                // Checking values and adding happen under one lock, so a provider is never lost
                // between the two steps.
                synchronized(dispatcher) {
                    if (dispatcher.values == null) {
                        dispatcher.pendingProviders.add(observer)
                    } else {
                        dispatcher.values.add(observer.get())
                    }
                }
                return
            }
            else -> {
                val view = target as OrderDetailsView
                val task = argument as Runnable
                view.view.visibility = View.GONE
                view.hidden = true
                task.run()
                return
            }
        }
    }
}
