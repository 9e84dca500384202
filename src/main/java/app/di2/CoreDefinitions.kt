package app.di2

import app.chat.notify.SpeechAnnouncer
import app.chat.notify.Speaker
import app.connection2.AppProvider
import app.connection2.ServiceLocator
import app.core.ResourceStringResolver
import app.core.StringResolver
import app.feature.FeatureHelper
import app.feature.FeatureHelperContract
import app.feature.MenuHost
import app.network.ConnectionConfig
import app.settings.AppPreferences
import app.sharelocation.LocationNotificationHelper
import app.startup2.ActivityLauncher
import app.startup2.ActivityLauncherImpl
import app.sync.UserSettingsLookup
import com.norvivex.flex.AndroidDeviceState
import com.norvivex.flex.DeviceState
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// The app-wide services of CoreModule that no other definition builds.

/** The app's settings, over the default shared preferences. */
object AppPreferencesDefinition : Function2<Scope, ParametersHolder, AppPreferences> {
    override fun invoke(scope: Scope, params: ParametersHolder): AppPreferences =
        com.norvivex.flex.AppPreferences(scope.androidContext())
}

object DeviceStateDefinition : Function2<Scope, ParametersHolder, DeviceState> {
    override fun invoke(scope: Scope, params: ParametersHolder): DeviceState =
        AndroidDeviceState(scope.androidContext(), scope.get<AppPreferences>())
}

object StringResolverDefinition : Function2<Scope, ParametersHolder, StringResolver> {
    override fun invoke(scope: Scope, params: ParametersHolder): StringResolver =
        ResourceStringResolver(scope.androidContext().resources)
}

object ActivityLauncherDefinition : Function2<Scope, ParametersHolder, ActivityLauncher> {
    override fun invoke(scope: Scope, params: ParametersHolder): ActivityLauncher = ActivityLauncherImpl()
}

/**
 * A helper for the feature whose class (a MenuHost, or an ItemHost interface the class mapper maps)
 * the lookup passes as its parameter.
 */
object FeatureHelperDefinition : Function2<Scope, ParametersHolder, FeatureHelperContract<*>> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): FeatureHelperContract<*> =
        FeatureHelper(params.get<Class<*>>() as Class<MenuHost>)
}

/** The service hub the application created. */
object ServiceLocatorDefinition : Function2<Scope, ParametersHolder, ServiceLocator> {
    override fun invoke(scope: Scope, params: ParametersHolder): ServiceLocator = AppProvider.app!!
}

object ClassMapperDefinition : Function2<Scope, ParametersHolder, ClassMapper> {
    override fun invoke(scope: Scope, params: ParametersHolder): ClassMapper = ClassMapperImpl()
}

object SpeakerDefinition : Function2<Scope, ParametersHolder, Speaker> {
    override fun invoke(scope: Scope, params: ParametersHolder): Speaker =
        SpeechAnnouncer(scope.get(), scope.get())
}

object UserSettingsLookupDefinition : Function2<Scope, ParametersHolder, UserSettingsLookup> {
    override fun invoke(scope: Scope, params: ParametersHolder) = UserSettingsLookup(scope.get(), scope.get())
}

object ConnectionConfigDefinition : Function2<Scope, ParametersHolder, ConnectionConfig> {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        ConnectionConfig(scope.androidContext(), scope.get(), scope.get())
}

object LocationNotificationHelperDefinition : Function2<Scope, ParametersHolder, LocationNotificationHelper> {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        LocationNotificationHelper(scope.androidContext(), scope.get())
}
