/*
 * Each call builds a new PttManagerImpl from the owning hub's managers, settings and bluetooth
 * interactor value, plus the result of owner.PttObserverRelay().
 */
package app.connection2

import app.ptt.PttManagerImpl

internal class ServiceFactory(private val owner: ServiceHub) : () -> PttManagerImpl {
    override fun invoke(): PttManagerImpl {
        return PttManagerImpl(
            owner.PttObserverRelay(), owner.getKernelManager(),
            owner.getConnectionManager(), owner.getIoManager(), owner.getCallManager(),
            owner.settings, owner, owner.getMediaSessionManager(),
            owner.bluetoothInteractor.value
        )
    }
}
