package app.di2

import app.chat.notify.Speaker
import app.settings.AppPreferences
import app.setup.VersionNormalizer
import app.ui.base.SchedulerProvider
import app.update.PermissionChecker
import app.update.PermissionCheckerImpl
import app.update.UpdateManager
import app.update.VersionStringProvider
import app.update.VersionStringSource
import app.update.VersionUpdateInteractor
import app.update.VersionUpdateViewModel
import app.update.WelsaFenViewModel
import com.norvivex.flex.DeviceState
import filetransfer.FileTransferApi
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// ServiceModule's definitions (self-update and the version checker screen) by the classes' constructors.

/** VersionCheckerFragment passes (forceConnectByQrCode, forceDownloadByVersionName); the view model takes the second. */
internal object VersionUpdateViewModelFactory : (Scope, ParametersHolder) -> VersionUpdateViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): VersionUpdateViewModel =
        VersionUpdateViewModel(scope.androidApplication(), params.get<Pair<Boolean, String>>(1), scope.get<VersionUpdateInteractor>())
}

internal object VersionUpdateInteractorFactory : (Scope, ParametersHolder) -> VersionUpdateInteractor {
    override fun invoke(scope: Scope, params: ParametersHolder): VersionUpdateInteractor = UpdateManager(
        scope.androidContext(),
        scope.getOrNull<FileTransferApi>(),
        scope.get<AppPreferences>(),
        WelsaFenViewModel(scope.androidContext()),
        scope.get<VersionNormalizer>(),
        scope.get<SchedulerProvider>(),
        scope.get<Speaker>(),
        scope.get<PermissionChecker>()
    )
}

internal object PermissionCheckerFactory : (Scope, ParametersHolder) -> PermissionChecker {
    override fun invoke(scope: Scope, params: ParametersHolder): PermissionChecker =
        PermissionCheckerImpl(scope.androidContext(), scope.get<DeviceState>())
}

internal object VersionStringSourceFactory : (Scope, ParametersHolder) -> VersionStringSource {
    override fun invoke(scope: Scope, params: ParametersHolder): VersionStringSource = VersionStringProvider(scope.androidContext())
}

internal object VersionNormalizerFactory : (Scope, ParametersHolder) -> VersionNormalizer {
    override fun invoke(scope: Scope, params: ParametersHolder): VersionNormalizer = VersionNormalizer()
}
