/*
 * Creates a repository each time a gateway connects and publishes it to observers. The repository
 * is wired to the current user's location, speech output, the NFC chat setting, message sending
 * and the last indoor position.
 */
package app.connect

import app.contacts.currentUser
import app.contacts.currentUserObservable
import app.chat4.SendMessageUseCase
import app.common.BaseManager
import app.core.NonNullObservables
import app.connection.ConnectionGatewayManager
import app.contacts.ContactStore
import app.pelletia.repository.WelsaFenRepository
import app.reactive.Observable
import app.rx.Subject
import app.service.ServiceAccess
import app.settings.AppPreferences
import app.speech.SpeechController
import app.location.IndoorPositionSource

/**
 * Builds one WelsaFenRepository per gateway connection and publishes it. Both stop and disconnect
 * tear it down.
 */
class MaptoolConnector(
    private val settings: AppPreferences,
    private val ttsManager: SpeechController,
    private val locationManager: IndoorPositionSource,
    private val sendMessage: SendMessageUseCase
) : BaseManager(), ConnectionService {

    /**
     * The current repository. It is null before connect and after disconnect or stop.
     */
    private var maptoolManager: WelsaFenRepository? = null

    private val maptoolSubject: Subject<WelsaFenRepository?> = Subject()

    /**
     * Late subscribers first get what NonNullObservables builds from the current repository, then
     * every repository that a later connect publishes.
     */
    override fun maptoolObservable(): Observable<WelsaFenRepository?> {
        return maptoolSubject.startWith(
            NonNullObservables.ofNonNull(
                maptoolManager
            )
        )
    }

    override fun connect(connectionGateway: ConnectionGatewayManager) {
        val userManager: ContactStore = ServiceAccess.service(ContactStore::class.java)
        // Stream of the user's location that skips users who have none.
        val map = userManager.currentUserObservable()
            .filter { user -> user.location != null }
            .map { user -> user.location }
        // The user id is read once here, so later changes to the user do not update it.
        val userId = userManager.currentUser().id
        val context = ServiceAccess.appContext()
        val speakScan = ttsManager::setStatusText
        val duplicateNfcTags = settings::isPostNfcChat
        // Each text is sent as a message through SendMessageUseCase, which is subscribed
        // immediately.
        val sendText: (String) -> Unit = { s ->
            sendMessage.execute(SendMessageUseCase.SendParams(s, 0, -1, false)).subscribe()
        }
        val lastLocation = locationManager::getLastLocation

        val maptool = WelsaFenRepository(connectionGateway, map, userId, context, speakScan, duplicateNfcTags, sendText, lastLocation)
        // The repository is stored before it is published, so maptoolObservable subscribers that
        // arrive later start with the same repository.
        maptoolManager = maptool
        maptoolSubject.onNext(maptool)
    }

    override fun stop() {
        super.stop()
        disconnect()
    }

    override fun disconnect() {
        // Stops the repository and then drops the reference, so later maptoolObservable
        // subscribers no longer start with it.
        maptoolManager?.stop()
        maptoolManager = null
    }
}
