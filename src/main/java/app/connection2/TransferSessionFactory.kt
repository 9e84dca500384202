package app.connection2

import app.update.VersionUpdateInteractor
import app.update2.NotificationUpdater
import app.update2.UpdateManager

class TransferSessionFactory(
    private val serviceHolder: ServiceHub
) : () -> UpdateManager {
    /**
     * Each call creates a new UpdateManager with its own LocalSocketManager and
     * NotificationUpdater; versionUpdateInteractor.value is read then.
     */
    override fun invoke() = UpdateManager(
        serviceHolder.VersionObserverRelay(),
        serviceHolder.getFeatureManager(),
        serviceHolder,
        ServiceHub.getFlowManager(serviceHolder),
        NotificationUpdater(),
        serviceHolder.settings,
        serviceHolder.versionUpdateInteractor.value
    )
}
