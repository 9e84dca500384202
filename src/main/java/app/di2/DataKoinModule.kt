package app.di2

import android.app.Application
import android.content.Context
import app.contacts.ContactStore
import app.channel.PlaylistView
import app.channels.ChannelsRepository
import app.config.PreferenceStore
import app.connection2.AppProvider
import app.features2.FeatureManager
import app.location.IndoorPositionSource
import app.ptt.CallServiceContract
import app.sound.AudioControl
import app.speech.SpeechController
import app.streaming.VideoCapture
import app.telephony.CellSignalMonitor
import app.userprofile2.UserProfileDataSource
import app.userprofile2.UserProfileRepository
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

    // The hub's services (AppProvider.getComponent), handed out by Koin as well.
    factory<ConnectionManager> { AppProvider.getComponent(ConnectionManager::class.java) }
    factory<FeatureManager> { FeatureManagerProvider(this, it) }

    factory<Navigator> { SipServiceProvider(this, it) }

    factory<ContactStore> { GlobalServiceDefinition(this, it) }

    factory<PlaylistView> { NetworkServiceDefinition(this, it) }
    // The hub's channel manager is the playlist view and the channels repository both.
    factory<ChannelsRepository> { NetworkServiceDefinition(this, it) as ChannelsRepository }

    factory<PreferenceStore> { ServerConfigDefinition(this, it) }

    factory<IndoorPositionSource> { HealthServiceDefinition(this, it) }

    factory<CallServiceContract> { AppProvider.getComponent(CallServiceContract::class.java) }
    factory<AudioControl> { AppProvider.getComponent(AudioControl::class.java) }
    factory<DatabaseProvider> { ServiceLocatorLookup(this, it) as DatabaseProvider }
    factory<SpeechController> { LocatedServiceLookup(this, it) as SpeechController }

    factory<FileTransferApi> { LookupFactory(this, it) as FileTransferApi }

    factory<SecretWordCipher> { ServiceLookupFactory(this, it) as SecretWordCipher }

    factory<VideoCapture> { VideoCaptureFactory(this, it) }

    factory<CellSignalMonitor> { CellSignalMonitorFactory(this, it) }

    factory<MessageSender> { AppProvider.getComponent(MessageSender::class.java) }

    // The profile source of lookups outside a connection's profiles model (its schema use case is made before
    // any connection): it follows no users and no schema (id -1), as the model's own repository starts.
    factory<UserProfileDataSource> {
        UserProfileRepository(GatewayUserProfileApi(get()), lq.a_2.c(emptySet()), androidContext().resources, lq.a_2.c(-1))
    }

}
