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
        app.connection2.LocalSocketManager(),
        serviceHolder.featureManager,
        serviceHolder,
        serviceHolder.getFlowManager(),
        NotificationUpdater(),
        serviceHolder.settings,
        serviceHolder.versionUpdateInteractor.value
    )
}
