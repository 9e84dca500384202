/*
 * Passes the arguments to the hub's logEvent with the fixed values kind 0 and count 4, and returns
 * Unit. It hands over a copy of the array, so changes to its slots never reach args; it throws
 * when no hub is set.
 */
package app.connection2

import java.util.concurrent.Callable

class DispatchArgsCallable(val args: Array<Any?>) : Callable<Any> {
    val kind: Int = 0
    val count: Int = 4

    override fun call(): Any {
        val kind = this.kind
        val count = this.count
        val args = this.args
        AppProvider.app!!.logEvent(kind, count, args.copyOf())
        return Unit
    }
}
