package connection2

import kotlin.jvm.internal.Ref

class StateUpdateTask(
    private val owner: WifiConnectionManager,
    private val state: Ref.ObjectRef<ConnectionInfo>,
) : Runnable {

    /**
     * Notifies state observers of the updated connection info.
     */
    override fun run() {
        // The reference is read when run, so this delivers whatever it holds then.
        owner.observer.onConnectionStateChanged(state.element)
    }
}
