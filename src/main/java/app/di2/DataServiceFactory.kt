package app.di2

import app.beacon.usecase.LowBatteryThresholdUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for creating an instance of `LowBatteryThresholdUseCase`.
 *
 * It constructs a `LowBatteryThresholdUseCase` with the required dependencies
 * resolved from the dependency injection scope.
 *
 * The dependencies include:
 * - `AppPreferences` for accessing application-specific preferences.
 * - `SchedulerProvider` for managing the scheduling of tasks.
 */
object DataServiceFactory : (Scope, ParametersHolder) -> Any {
    /**
     * Each scope.c() takes its type from its position in the LowBatteryThresholdUseCase
     * constructor, and params goes unused.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        LowBatteryThresholdUseCase(scope.c(), scope.c())
}
