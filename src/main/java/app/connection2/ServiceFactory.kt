package app.connection2

import app.ptt.PttManagerImpl

/**
 * Each call builds a new PttManagerImpl with a new ServiceLocator. The owner is also passed in as
 * an argument.
 */
class ServiceFactory(private val owner: ServiceHub) : () -> Any {
    override fun invoke(): Any {
        return PttManagerImpl(
            app.connection2.ServiceLocator(), owner.getKernelManager(),
            owner.getConnectionManager(), owner.getIoManager(), owner.getCallManager(),
            owner.settings, owner, owner.getMediaSessionManager(),
            owner.bluetoothInteractor
        )
    }
}
