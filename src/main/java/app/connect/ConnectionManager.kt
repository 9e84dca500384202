/*
 * Binds to the gateway service, resolves the server address and hands the current user's
 * connection settings to a connect action. Results come out through two subjects: failures go to
 * errorSubject and the connected flag goes to connectedSubject. initialize must run before
 * connection can yield anything, because it creates the service binding and starts the
 * subscription that reads srv_uri. With CALL_PHONE granted, that subscription builds the address
 * and subscribes the first mapped user to UserConnectAction. stop undoes this: it cancels pending
 * work, disconnects and stops the gateway, reports not-connected and clears the stored server
 * address.
 */
package app.connect

import app.contacts.currentUserObservable
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.async.ServiceConnection
import app.async.ServiceConnectionConstants
import app.common.BaseManager
import app.core.DeviceIdProvider
import app.common.RxLog
import app.connection.ConnectionGatewayManager
import app.contacts.ContactStore
import app.disposables.CompositeDisposable
import connection.ConnectionConfig
import connection.ConnectionUserMapper
import app.log.AppLogger
import app.log.TagLogger
import app.observers.DisposableHolder
import app.reactive.Maybe
import app.reactive.Observable
import app.remoteconfig.ConfigReader
import app.rx.BehaviorSubject
import app.scheduling.Schedulers
import app.connection2.ServiceLocator
import app.settings.AppPreferences
import com.norvivex.connectiongateway.GatewayService
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref

class ConnectionManager(
    private val settingsRepository: AppPreferences,
    val serviceManagers: ServiceLocator
) : BaseManager(), GatewayManager {

    /**
     * Created by initialize for GatewayService. While it is null, connection is an empty Maybe and
     * stop skips the disconnect step.
     */
    var serviceConnection: ServiceConnection<GatewayService>? = null

    /**
     * Set by initialize and cleared by stop. stop resets the stored server URI only while this is
     * non-null.
     */
    private var context: Context? = null

    /**
     * Receives failures of the srv_uri subscription here and also from ConnectErrorHandler.
     */
    internal val errorSubject: BehaviorSubject<Throwable> = BehaviorSubject<Throwable>()

    // BehaviorSubject<Boolean> with initial value false
    internal val connectedSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * Holds the subscriptions made by initialize. It is cleared at the start of initialize and in
     * stop, so calling initialize again cancels the earlier attempt.
     */
    private val disposables = CompositeDisposable()

    // Retrieving the "connection" from Service/Binder
    override val connection: Maybe<ConnectionGatewayManager>
        get() = serviceConnection?.serviceMaybe()
            ?.flatMap(GatewayServiceFirstElement)
            ?: Maybe.empty()

    companion object {
        val URL_PATTERN: Pattern = Pattern.compile("^(?:f|ht)tps?:\\/\\/")
    }

    // from GatewayManager interface
    override fun initialize(context: Context, connectionConfig: ConnectionConfig) {
        AppLogger.log(ConnectCheckLog)

        val defaultValue = ServiceConnectionConstants.DEFAULT_VALUE

        this.context = context
        serviceConnection = ServiceConnection(context, GatewayService::class.java)
        disposables.clear()

        val srvUri = serviceManagers
            .get(ConfigReader::class.java)
            .observeString("srv_uri")
            .compose(RxLog.LoggingChain("b", "connect"))

        // Falls back to an empty server address when none arrives within 3 seconds
        val disposableNew = srvUri
            ?.subscribeOn(Schedulers.io())
            ?.timeout(3, TimeUnit.SECONDS, Observable.just(""))
            ?.subscribe({ serviceConnectionString ->
                settingsRepository.setServerUri(serviceConnectionString.trim())

                TagLogger.log("b", "initEmcManager() CHECK_CONN called")

                // The !! throws when the locator returns no ContactStore.
                val userManager = serviceManagers.get(ContactStore::class.java)!!
                // Each current user is mapped with the config, but nothing is subscribed until the
                // take(1) below.
                val restConfig = userManager.currentUserObservable().map(
                    ConnectionUserMapper(
                        connectionConfig,
                        serviceManagers
                    )
                )

                // Without CALL_PHONE permission, the trimmed address is still stored, but no
                // connect is attempted and no error is reported.
                if (ContextCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
                    val deviceId = DeviceIdProvider.getDeviceId2(context)
                    // This holder is passed to UserConnectAction below, which receives the
                    // resolved address through it.
                    val serviceUri = Ref.ObjectRef<String>()
                    serviceUri.element = serviceConnectionString
                    if (serviceConnectionString.isEmpty()) {
                        serviceUri.element = "https://" + connectionConfig.address + ":4000"
                    }

                    // Prepend a scheme when the address has none
                    if (!URL_PATTERN.matcher(serviceUri.element).find()) {
                        serviceUri.element = "http://" + serviceUri.element
                    }

                    // Only the first mapped user is used. The subscription joins disposables, so
                    // stop or a new initialize cancels it.
                    disposables.add(
                        restConfig.take(1).subscribe(
                            UserConnectAction(serviceUri, deviceId, this),
                            ConnectGatewayErrorHandler
                        )
                    )
                }
            }, { th: Throwable ->
                AppLogger.error(ConnectFailedLog(th))
                // A timeout does not reach this branch, because it switches to the empty fallback
                // instead.
                errorSubject.onNext(th)
            })

        // The chain is null only when srvUri was null, and then nothing is tracked.
        if (disposableNew != null) {
            disposables.add(disposableNew)
        }
    }

    /**
     * Order matters: pending initialize work is cancelled first. Then the bound service
     * disconnects its client, the service stream completes, and observers get false before the
     * gateway itself is stopped.
     */
    override fun stop() {
        AppLogger.log(StopLog)
        super.stop()
        disposables.clear()

        // The disconnect and stop subscriptions go into a local holder, separate from disposables.
        val holder = serviceConnection?.serviceMaybe()?.subscribe(DisconnectGatewayAction)?.let {
            DisposableHolder<Any>().apply {
                add(it)
            }
        }

        serviceConnection?.serviceSubject?.onComplete()

        connectedSubject.onNext(false)

        val stopDisposable = connection.subscribe(StopGatewayAction)
        (holder ?: DisposableHolder<Any>()).add(stopDisposable)

        // A stop without a prior initialize leaves the stored server URI untouched.
        if (context != null) {
            settingsRepository.setServerUri("")
        }
        context = null
    }
}
