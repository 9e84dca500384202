/*
 * Registers the app-wide core types into module.pending. Each step builds a BeanDefinition from,
 * in order, module.store, the type, null, a factory, a kind, a type list and
 * module.createConfig(false), then adds it at once. One reused variable holds only the latest
 * definition, so each add must follow its own construction. Of the 28 entries, 21 are kind 1 and
 * shared. The other 7 are kind 2 and built per request. No entry is flagged as a view model.
 */
package app.di2

import app.audio.mute.AudioMuteUseCase
import app.call.status.CallStatusRepository
import app.call6.CallStateMachine
import app.chat.notify.Speaker
import app.core.ContextGuard
import app.core.DownloadDirectoryProvider
import app.core.MenuBuilder
import app.core.StringResolver
import app.definition.BeanDefinition
import app.di.Definitions
import app.feature.FeatureHelperContract
import app.feature.InvalidationSource
import app.module.Module
import app.network.ConnectionConfig
import app.settings.AppPreferences
import app.sharelocation.LocationNotificationHelper
import app.startup2.ActivityLauncher
import app.startup2.AppComponentProvider
import app.sync.ConfigUploadTask
import app.sync.FileDownloadUseCase
import app.sync.SetConfigUseCase
import app.sync.UserSettingsLookup
import app.ui.base.SchedulerProvider
import com.norvivex.flex.DeviceState
import com.norvivex.flex.LauncherHook
import com.norvivex.flex.service.bluetooth.BluetoothInteractor
import app.connection2.ServiceLocator
import app.connection2.StateListener

/**
 * Implements (Module) -> Unit so it can be passed around as a plain function. Each invoke call
 * builds a fresh set of definitions and adds them to the given module's pending list.
 */
object CoreModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        // kind: 1 = single instance, 2 = new instance per request
        var definition: BeanDefinition<*> = BeanDefinition(
            module.store,

            (SchedulerProvider::class),
            null,
            DefaultSchedulerProviderFactory,
            1,
            emptyList(),
            module.createConfig(false)
        )
        // The add must run before definition is reassigned. Nothing else in this method keeps the
        // earlier object, so a dropped or misplaced add silently loses that registration.
        Definitions.addDefinition(module.pending, definition)
        // Same argument order as the full form above, written on one line. AppController is fully
        // qualified because it is not imported.
        definition = BeanDefinition(module.store, (com.norvivex.flex.AppController::class), null, AppControllerDefinition, 1, emptyList(), module.createConfig(false))
        Definitions.addDefinition(module.pending, definition)
        // The feature. prefix matters. The bare name ServiceModule in this package is the
        // registration object listed in AllModules, so dropping the prefix would register a
        // different type. Kind 2 gives every request its own instance.
        definition = BeanDefinition(module.store, (feature.ServiceModule::class), null, ServiceModuleDefinition, 2, emptyList(), module.createConfig(false))
        Definitions.addDefinition(module.pending, definition)
        definition = BeanDefinition(
            module.store,

            (CallStatusRepository::class),
            null,
            CallStatusRepositoryDefinition,
            1,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        definition = BeanDefinition(
            module.store,

            (AppPreferences::class),
            null,
            AppPreferencesDefinition,
            1,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        definition = BeanDefinition(
            module.store,

            (DeviceState::class),
            null,
            DeviceStateDefinition,
            1,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        definition = BeanDefinition(
            module.store,

            (StringResolver::class),
            null,
            StringResolverDefinition,
            1,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        // Here the factory is a callable reference to createInstance rather than the object
        // itself, and the next two entries do the same. Either form fills the same fourth
        // argument.
        definition = BeanDefinition(
            module.store,

            (DownloadDirectoryProvider::class),
            null,
            StorageDirProviderFactory::createInstance,
            1,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        definition = BeanDefinition(
            module.store,

            (LauncherHook::class),
            null,
            ComponentFactory::createInstance,
            1,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        definition = BeanDefinition(
            module.store,

            (AppComponentProvider::class),
            null,
            AppComponentProviderFactory::createInstance,
            1,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        // ActivityLauncher and the FeatureHelperContract entry after it are kind 2. Two callers
        // asking for either one get separate objects and share no state through them.
        definition = BeanDefinition(
            module.store,

            (ActivityLauncher::class),
            null,
            ActivityLauncherDefinition,
            2,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        definition = BeanDefinition(
            module.store,

            (FeatureHelperContract::class),
            null,
            FeatureHelperDefinition,
            2,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        definition = BeanDefinition(
            module.store,

            (ServiceLocator::class),
            null,
            ServiceLocatorDefinition,
            1,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        // ClassMapper has no import, so the name resolves within this package. It is kind 2, like
        // its neighbours above.
        definition = BeanDefinition(
            module.store,

            (ClassMapper::class),
            null,
            ClassMapperDefinition,
            2,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        definition = BeanDefinition(
            module.store,

            (Speaker::class),
            null,
            SpeakerDefinition,
            1,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        definition = BeanDefinition(
            module.store,

            (UserSettingsLookup::class),
            null,
            UserSettingsLookupDefinition,
            1,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        // Factory and type are tied together only by their positions in this call.
        // FileDownloadUseCase is built by ContextServiceFactory, and the next three pair types
        // with factories of unrelated names in the same way. Read each pairing from the arguments,
        // not from the names, and move the factory along with its type.
        definition = BeanDefinition(
            module.store,

            (FileDownloadUseCase::class),
            null,
            ContextServiceFactory,
            1,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        definition = BeanDefinition(
            module.store,

            (ConfigUploadTask::class),
            null,
            TimedServiceFactory,
            1,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        definition = BeanDefinition(
            module.store,

            (SetConfigUseCase::class),
            null,
            VoiceServiceFactory,
            1,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        definition = BeanDefinition(
            module.store,

            (MenuBuilder::class),
            null,
            ResourceConfigFactory,
            1,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        // ContextGuard and ConnectionConfig are kind 2, so each lookup yields a new object.
        // Nothing stored in one is seen by another.
        definition = BeanDefinition(
            module.store,

            (ContextGuard::class),
            null,
            ContextGuardFactory,
            2,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        definition = BeanDefinition(
            module.store,

            (ConnectionConfig::class),
            null,
            ConnectionConfigDefinition,
            2,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        definition = BeanDefinition(
            module.store,

            (LocationNotificationHelper::class),
            null,
            LocationNotificationHelperDefinition,
            1,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        // InvalidationSource is kind 1 and built by BackendClientProvider. Every caller receives
        // the same single instance once it has been created.
        definition = BeanDefinition(
            module.store,

            (InvalidationSource::class),
            null,
            BackendClientProvider,
            1,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        // CallStateMachine is kind 2, so each request gets a separate machine whose state is not
        // shared with other callers.
        definition = BeanDefinition(
            module.store,

            (CallStateMachine::class),
            null,
            PtvCallHandlerProvider,
            2,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        definition = BeanDefinition(
            module.store,

            (BluetoothInteractor::class),
            null,
            BluetoothManagerDefinition,
            1,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        // This is the only entry in this module whose sixth argument is not empty. It lists
        // SessionService next to the registered StateListener type, while every other entry passes
        // emptyList().
        definition = BeanDefinition(
            module.store,

            (StateListener::class),
            null,
            SessionDefinition,
            1,
            listOf(app.audio.mute.SessionService::class),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        definition = BeanDefinition(
            module.store,

            (AudioMuteUseCase::class),
            null,
            AudioMuteUseCaseDefinition,
            1,
            emptyList(),
            module.createConfig(false)
        )
        // This is the last add, and definition is not read after it. No follow-up call such as
        // setIsViewModel applies to any entry in this module.
        Definitions.addDefinition(module.pending, definition)
    }
}
