package app.di2

import android.content.Context
import app.emergency9.EmergencyApi
import app.lifecycle.LifecycleHandler
import app.lwp.LwpSettingsViewModel
import app.profilestate.SensorCheckPresenter
import app.sensor.SensorCheckLaterPrefs
import app.sensor.SensorCheckLaterStore
import app.ui.base.SchedulerProvider
import connection2.ConnectionManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import sensorcheck.SensorCheckController
import sensorcheck.SensorCheckSource
import sensorcheck.SensorStateProvider

// The sensor-check graph of ModuleBlockE0, each built fresh per request.

object LwpSettingsViewModelDefinition : Function2<Scope, ParametersHolder, LwpSettingsViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) = LwpSettingsViewModel()
}

object SensorCheckLaterStoreDefinition : Function2<Scope, ParametersHolder, SensorCheckLaterStore> {
    override fun invoke(scope: Scope, params: ParametersHolder): SensorCheckLaterStore = SensorCheckLaterPrefs(scope.get<Context>())
}

/** The presenter of the sensor check's test, on the gateway connections of the logged-in user. */
object SensorCheckPresenterDefinition : Function2<Scope, ParametersHolder, SensorCheckPresenter> {
    override fun invoke(scope: Scope, params: ParametersHolder) = SensorCheckPresenter(scope.get<EmergencyApi>().observeUser())
}

object SensorCheckSourceDefinition : Function2<Scope, ParametersHolder, SensorCheckSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): SensorCheckSource = SensorCheckController(
        scope.get<SensorCheckLaterStore>(),
        scope.get<SensorCheckPresenter>(),
        scope.get<EmergencyApi>(),
        scope.get<SchedulerProvider>(),
        scope.get<SensorStateProvider>(),
        scope.get<ConnectionManager>()
    )
}

object LifecycleHandlerDefinition : Function2<Scope, ParametersHolder, LifecycleHandler> {
    override fun invoke(scope: Scope, params: ParametersHolder) = LifecycleHandler()
}
