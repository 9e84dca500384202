/*
 * Creates a ConnectionViewModel from five Boolean call parameters, the Android application,
 * scope-resolved services and an EmergencyController feature helper. The private constants fix
 * which parameter position feeds each Boolean. The Booleans go to the constructor in that same
 * order.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.settings.AppPreferences
import app.startup2.ConnectionViewModel
import app.startup2.ContactRepository
import app.startup2.UserConfigFileUseCase
import app.ui.base.SchedulerProvider
import app.channel.PlaylistView
import app.feature.FeatureHelper
import app.emergency11.EmergencyController
import app.update.PermissionChecker
import connection2.ConnectionManager
import org.koin.android.ext.koin.androidApplication
import app.connection2.ServiceLocator

/**
 * View-model definition for [ConnectionViewModel]; parameters 0 to 4 are boolean flags.
 */
internal object SettingsViewModelDefinition : (Scope, ParametersHolder) -> ConnectionViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): ConnectionViewModel {
        // Each flag is read at its fixed index, so the caller must pass five Booleans in positions
        // 0 to 4; a missing position makes elementAt fail.
        val a0 = params.elementAt<Boolean>(PARAM_FE_CAL, Boolean::class)
        val p1 = params.elementAt<Boolean>(PARAM_FE_VOL, Boolean::class)
        val p2 = params.elementAt<Boolean>(PARAM_FE_SHARE, Boolean::class)
        val p3 = params.elementAt<Boolean>(PARAM_FE_QUAL, Boolean::class)
        val p4 = params.elementAt<Boolean>(PARAM_DEV, Boolean::class)
        // The first argument is the scope's Application from androidApplication(), followed by the
        // flags in index order 0 to 4.
        return ConnectionViewModel(
            scope.androidApplication(),
            a0,
            p1,
            p2,
            p3,
            p4,
            scope.get<ServiceLocator>(),
            scope.get<AppPreferences>(),
            scope.get<SchedulerProvider>(),
            scope.get<ContactRepository>(),
            scope.get<ConnectionManager>(),
            scope.get<PlaylistView>(),
            scope.get<UserConfigFileUseCase>(),
            FeatureHelper(EmergencyController::class.java),
            scope.get<PermissionChecker>()
        )
    }

    private const val PARAM_FE_CAL = 0

    private const val PARAM_FE_VOL = 1

    private const val PARAM_FE_SHARE = 2

    private const val PARAM_FE_QUAL = 3

    private const val PARAM_DEV = 4
}
