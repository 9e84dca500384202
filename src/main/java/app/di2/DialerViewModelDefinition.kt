/*
 * Builds a FloorPlansViewModel from the scope's FloorPlansSource and SchedulerProvider.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.floorplan.FloorPlansSource
import app.floorplan.view.FloorPlansViewModel
import app.ui.base.SchedulerProvider

/**
 * View-model definition for [FloorPlansViewModel].
 */
internal object DialerViewModelDefinition : (Scope, ParametersHolder) -> FloorPlansViewModel {
    /**
     * The constructor takes the source first and the scheduler second; call parameters are
     * ignored.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): FloorPlansViewModel =
        FloorPlansViewModel(scope.get<FloorPlansSource>(), scope.get<SchedulerProvider>())
}
