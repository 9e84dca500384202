/*
 * Answers DeviceDetailsRequest messages: it sends a details map back to the requesting user, then
 * builds a one-shot reactive chain that waits up to 15 seconds on a fresh subject, maps its first
 * value to a details snapshot and uploads that snapshot to the server on each user emission.
 * Dependencies are fetched lazily from Koin on first use. Only one upload chain is kept, since
 * each new request disposes the previous one before building its own.
 */
package app.connectivity

import app.emergency9.EmergencyApi
import app.contacts.ContactStore
import app.log.AppLogger
import io.reactivex.disposables.Disposable
import messaging.MessageSender
import messaging.RequestListener
import app.model.User2
import app.ui.base.SchedulerProvider
import java.util.concurrent.TimeUnit

/**
 * Communication with server for requesting and sending details about phone configuration
 */
class PatrolDetailsSender(
    host: DeviceDetailsReporter,
) : RequestListener, qr.KoinLookupComponent {
    val host: DeviceDetailsReporter = host

    private val responder: MessageSender by lazy {
        getKoin().a.c().c<MessageSender>(MessageSender::class, null, null)
    }
    val configProvider: ContactStore by lazy {
        getKoin().a.c().c<ContactStore>(ContactStore::class, null, null)
    }
    val emergencyApi: EmergencyApi by lazy {
        getKoin().a.c().c<EmergencyApi>(EmergencyApi::class, null, null)
    }
    private val schedulers: SchedulerProvider by lazy {
        getKoin().a.c().c<SchedulerProvider>(SchedulerProvider::class, null, null)
    }

    var pendingDisposable: Disposable? = null
    private var sendSubscription: Disposable? = null

    /**
     * Both request callbacks ignore the payload or params and act only when a user is present and
     * the name matches exactly.
     */
    override fun onRequest(requestName: String, payload: ByteArray, user: User2?) {
        if (user != null && "DeviceDetailsRequest" == requestName) {
            sendDetailsToUser(user)
        }
    }

    override fun onMapRequest(requestName: String, params: HashMap<String, String>?, user: User2?) {
        if (user != null && "DeviceDetailsRequest" == requestName) {
            sendDetailsToUser(user)
        }
    }

    private fun sendDetailsToUser(user: User2) {
        AppLogger.verbose { "sendDetailsToUser: userId=" + user.userId }
        val responder = this.responder
        responder.sendMessage(
            user,
            "DeviceDetailsResponse",
            host.collectDeviceDetailsMap()
        )
        AppLogger.verbose(SendDetailsNameProvider)
        // Disposing the old chain first keeps at most one pending upload and runs its doFinally
        // cleanup.
        val sub = sendSubscription
        if (sub != null) {
            sub.dispose()
        }
        // A new subject per request, so a completed or timed-out earlier subject is never reused.
        val pendingSubject = lq.b_2<Long>()
        val pingTracker = PingUpdateListener(host, pendingSubject)
        // The chain runs on the io scheduler, and its empty error handler means any failure, the
        // timeout included, ends the chain after doOnError has logged it.
        sendSubscription = pendingSubject
            .timeout(15000L, TimeUnit.MILLISECONDS) // errors if the subject emits nothing within 15 seconds
            .doOnSubscribe(
                PingStopHandler(host, pingTracker)
            )
            .doFinally(
                StopPingRunnable(host, pingTracker)
            )
            .map(
                DetailsSupplier(host)
            )
            // notify subject that it has completed, so that it will terminate upstream from timeout
            .doAfterNext(CompleteOnNextAction(pendingSubject))
            .switchMap(
                DetailsSwitchMapper(this)
            )
            .doOnError(SendErrorHandler2)
            .subscribeOn(schedulers.io2())
            .subscribe({ }, { })
    }
}
