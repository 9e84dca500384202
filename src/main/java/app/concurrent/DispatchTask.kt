/*
 * Runs one of three jobs, chosen by kind, on whatever thread executes it. Kind 0 installs a value
 * provider once, kind 1 hides an order details view and then runs a follow-up task, and the last
 * kind turns the current thread into a looper thread for a local connection.
 */
package app.concurrent

import android.os.Handler
import android.os.Looper
import android.view.View
import app.chips.OrderDetailsView
import com.norvivex.flex.service.connection.local.LocalConnection
import inject.DeferredValue
import inject.ValueProvider

class DispatchTask(
        val target: Any,
        val argument: Any,
        val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val dispatcher = target as OptionalValueProvider
                val observer = argument as ValueProvider<Any>
                // A second install attempt finds a delegate that is no longer
                // EmptyValueProvider.INSTANCE and throws.
                if (dispatcher.delegate !== EmptyValueProvider.INSTANCE) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                val holder: DeferredValue.Handler
                synchronized(dispatcher) {
                    holder = dispatcher.handler
                    dispatcher.handler = null
                    dispatcher.delegate = observer
                }
                // The saved handler is invoked after the lock is released, so its work does not
                // run while the dispatcher is locked.
                holder.handle(observer)
                return
            }
            1 -> {
                val view = target as OrderDetailsView
                val task = argument as Runnable
                view.view.visibility = View.GONE
                view.hidden = true
                task.run()
                return
            }
            else -> {
                val connection = target as LocalConnection
                val lockObj = argument
                Looper.prepare()
                // The no-argument Handler binds to this thread's looper, so it must be created
                // after Looper.prepare.
                connection.handler = Handler()
                // Threads waiting on lockObj are woken only once connection.handler is set, so
                // they can post to it.
                synchronized(lockObj) { (lockObj as java.lang.Object).notifyAll() }
                // Blocks this thread processing messages until its looper quits.
                Looper.loop()
                return
            }
        }
    }
}
