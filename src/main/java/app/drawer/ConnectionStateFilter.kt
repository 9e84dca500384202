/*
 * Combines a connection state with a call flag into one boolean and logs errors silently; the two
 * companion instances share this one class for those two roles.
 */
package app.drawer

import app.log.SilentCrashHandler
import connection2.ConnectionInfo
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class ConnectionStateFilter : BiFunction<ConnectionInfo.State, Boolean, Boolean>, Consumer<Throwable> {
    /**
     * True when the state is Dissconnected or Logout, or whenever callState is true; any other
     * state with false gives false.
     */
    override fun apply(conState: ConnectionInfo.State, callState: Boolean) =
            conState == ConnectionInfo.State.Dissconnected || conState == ConnectionInfo.State.Logout || callState

    override fun accept(t: Throwable) {
        SilentCrashHandler(t)
    }

    companion object {
        @JvmField val STATE_FILTER = ConnectionStateFilter()

        @JvmField
        val ERROR_LOGGER = ConnectionStateFilter()
    }
}
