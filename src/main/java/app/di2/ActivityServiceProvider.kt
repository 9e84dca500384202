/*
 * Builds a FloorPlansUseCase by resolving the connection manager, feature manager, file-transfer
 * API and scheduler provider from the Koin scope. It adds an activity made directly by a new
 * ActivityFactory, and the parameters holder is never read.
 */
package app.di2

import activity.ActivityFactory
import app.floorplan.map.FloorPlansUseCase
import app.features2.FeatureManager
import app.ui.base.SchedulerProvider
import connection2.ConnectionManager
import filetransfer.FileTransferApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `factory` definition for [FloorPlansUseCase].
 */
internal object ActivityServiceProvider : Function2<Scope, ParametersHolder, FloorPlansUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): FloorPlansUseCase {
        val connectionManager = scope.get<ConnectionManager>(ConnectionManager::class, null, null)
        val featureManager = scope.get<FeatureManager>(FeatureManager::class, null, null)
        val fileTransferApi = scope.get<FileTransferApi>(FileTransferApi::class, null, null)
        // Not resolved from the scope: each invocation makes a new ActivityFactory and passes on
        // whatever its create() returns.
        val activity = ActivityFactory().create()
        val schedulerProvider = scope.get<SchedulerProvider>(SchedulerProvider::class, null, null)
        return FloorPlansUseCase(connectionManager, featureManager, fileTransferApi, activity, schedulerProvider)
    }
}
