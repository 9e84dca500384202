package app.di2

import android.app.Application
import android.content.Context
import app.contacts.ContactStore
import app.channel.PlaylistView
import app.config.PreferenceStore
import app.features2.FeatureManager
import app.location.IndoorPositionSource
import app.ptt.CallServiceContract
import app.sound.AudioControl
import app.speech.SpeechController
import app.streaming.VideoCapture
import app.telephony.CellSignalMonitor
import connection2.ConnectionManager
import filetransfer.FileTransferApi
import messaging.MessageSender
import navigation.Navigator
import org.koin.android.ext.koin.androidContext
import app.module.Module
import org.koin.core.qualifier.named
import garrolin.SecretWordCipher
import store.DatabaseProvider

val dataKoinModule: Module.() -> Unit = {

    factory<ConnectionManager> {
        // The cast throws ClassCastException if the bound Context is not the Application instance.
        ConnectionManagerImpl(
            application = get<Context>() as Application,
            factory = get(named(KeysFactoryClass)),
            configSource = get(),
        )
    }
    factory<FeatureManager> {
        // packageId is read from the bound Context each time a FeatureManager is built, not taken
        // from the container.
        FeatureManagerImpl(
            context = get(),
            addressBookServiceFactory = get<AddressBookFactoryApi>(),
            applicationResumeUseCase = get(),
            authenticationStateUseCase = get(),
            scope = get(),
            profileDataSource = get(),
            tokenDataSource = get(),
            accountDataSource = get(),
            pttDataSource = get(),
            addressSettingsDataSource = get(),
            jalteVikRemoteConfig = get(),
            addressBookDataSource = get(),
            latestApkDataSource = get(),
            applicationInfo = get(),
            permissionDataSource = get(),
            idpDataSource = get(),
            processLifecycle = get(named(LifecycleDefinitions.processLifecycle)),
            packageId = get<Context>().packageName,
        )
    }

    factory<Navigator> {
        // The two factory arguments come from different qualifiers; swapping the names would hand
        // over the wrong object of the same type.
        SipCallServiceNavigator(
            context = get(),
            callsManager = get(),
            factory = get(named(LifecycleDefinitions.pairedCallServiceFactory)),
            repository = get(),
            localChatsFactory = get(named(KeysFactoryClass)),
        )
    }

    factory<ContactStore> { ContactStoreImpl(androidContext(), keysFactory = get(named(KeysFactoryClass)), mapper = get(), context = get()) }

    factory<PlaylistView> { NetworkPlaylistView(get(), get(), get(), get(), get(), get()) }

    factory<PreferenceStore> { ServerConfig(parser = get(), namedRemoteConfig = get()) }

    factory<IndoorPositionSource> { IndoorPositionSource(
        appCtx = androidContext(),
        permissionDataSource = get(),
        indoorPositionApi = get(),
        provider = get(),
        ptt = get(),
        serverConfig = get(),
        futureDateHelper = get(),
        locationPermissionLookup = get(),
        setNextPo = get(),
        usePo = get(),
        provideNextPo = get(),
        processLifecycle = get(named(LifecycleDefinitions.processLifecycle)),
    )
    }

    factory<CallServiceContract> { CallServiceFactory(appCtx = get()).create() }
    factory<AudioControl> {
        // Resolving CallServiceContract here runs CallServiceFactory.create() again, so each
        // AudioControl gets its own call service contract.
        AudioControlFactory().create(
            availableLookup = get(),
            factory = get(named(KeysFactoryClass)),
            appCtx = get(),
            processLifecycle = get(named(LifecycleDefinitions.processLifecycle)),
            callServiceContract = get<CallServiceContract>(),
        )
    }
    factory<DatabaseProvider> { ServiceLocatorLookup(appCtx = get()).create(get(named(LifecycleDefinitions.processLifecycle)), get()) }
    factory<SpeechController> {
        // Unnamed get() calls take their type from the create signature, so these positional
        // arguments must stay in the order that signature declares.
        LocatedServiceLookup().create(get(named(LifecycleDefinitions.processLifecycle)), get(), get(), get(),
            get(), factory = get(named(KeysFactoryClass)), mapper = get(), channelDao = get(),
            channelIDao = get(), networkUtils = get(), channelSource = get(), channelCache = get(), channel = get(), channelMapper = get(),
            speakerRoute = get(), speechApi = get(), scope = get(), telephonyHelper = get(), fileTransferApi = get(), permissionDataSource = get(),
            appCtx = get(), processLifecycle = get(named(LifecycleDefinitions.processLifecycle)))
    }

    factory<FileTransferApi> {
        // The explicit type arguments pin which bindings are looked up for these two parameters
        // instead of leaving them to inference.
        LookupFactory().create(get(named(LifecycleDefinitions.processLifecycle)), appCtx = get(), permissionDataSource = get(),
            realPathLookup = get<RealPathLookup>(), availableLookup = get<AvailableLookup>())
    }

    factory<SecretWordCipher> { ServiceLookupFactory().create(get(named(LifecycleDefinitions.processLifecycle)), get()) }

    factory<VideoCapture> { VideoCaptureFactory().create(availableLookup = get()) }

    factory<CellSignalMonitor> { CellSignalMonitorFactory().create(appCtx = get(), scope = get()) }

    factory<MessageSender> { MessageSenderFactory().create(keysFactory = get(named(KeysFactoryClass)), valueStoreRepository = get(), messageContacts = get()) }

}
