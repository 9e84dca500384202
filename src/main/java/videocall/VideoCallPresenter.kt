/*
 * Connects a VideoCallView to call state. bindView subscribes the view to three event streams and
 * to the call state machine, and detachView drops those subscriptions. Each event meant for the
 * view is routed through videoCallFeature.whenEnabled as an action object. The first state that is
 * not a CallEventState closes the view and stops audio. Services are resolved lazily, on first
 * use.
 */
package videocall

import androidx.annotation.RequiresApi
import app.audio.mute.AudioMuteUseCase
import app.connection2.AppProvider
import app.core.LifecyclePresenter
import app.disposables.DisposableGroup
import app.events.EventSubject
import app.feature.FeatureHelperContract
import app.feature.MenuHost
import app.model.User2
import app.sound.AudioControl
import statemachine.CallStateMachine
import com.norvivex.flex.features.video_call_norvivex.VideoCallFeatureApi
import koin.KoinComponent
import org.koin.core.component.get

@RequiresApi
class VideoCallPresenter(
    interactor: app.videocall.VideoCallInteractor,
    val videoCallFeature: FeatureHelperContract<MenuHost>
) : LifecyclePresenter(), KoinComponent {

    /**
     * Set by bindView; reset to null by CallEndedHandler, or by detachView when the same instance
     * is passed.
     */
    var view: VideoCallView? = null
    /**
     * Reset to false by CallEndedHandler when the state machine leaves the call-event states.
     */
    var callEstablished = false

    /**
     * Resolved on first access, which bindView triggers when it reads currentStateObservable.
     */
    private val serviceProvider = lazy {
        AppProvider.requireService(CallStateMachine::class.java)
    }

    /**
     * Created with the default false; CallReadyObserver reacts to every value it delivers, true or
     * false alike.
     */
    private var establishedState = EventSubject.withDefault(false)
    /**
     * The public getters below hand out these same two subject instances, so anything they emit
     * reaches the observers bound in bindView.
     */
    private val joinEvents = EventSubject<Pair<User2, Boolean>>()
    private val leaveEvents = EventSubject<Pair<User2, Boolean>>()

    /** A member's microphone changes (the screen's onUserLeft) and camera changes (onUserJoined). */
    val mutedChanges: EventSubject<Pair<User2, Boolean>> get() = leaveEvents
    val videoEnabledChanges: EventSubject<Pair<User2, Boolean>> get() = joinEvents
    /**
     * The !! makes a missing AudioControl service throw NullPointerException on the first .value,
     * for example in CallEndedHandler.
     */
    val mediaController = lazy {
        AppProvider.requireService(AudioControl::class.java)!!
    }
    /**
     * Resolved from Koin once, under a lock, on first access.
     */
    private val connectionManager = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { get<AudioMuteUseCase>() }
    /**
     * Holds the four subscriptions made by bindView, so that detachView can drop them together.
     */
    private val disposables = DisposableGroup()

    /**
     * Read by ResumeCallAction together with callId; until they are set, they stay an empty name
     * and -1.
     */
    var roomName = ""
    var callId = -1

    /**
     * Binds the call screen: it is told the call is ready, hears the members' microphone and camera
     * changes, and is closed once the machine leaves the running call.
     */
    fun bindView(view: VideoCallView) {
        this.view = view
        // Each stream's errors go to ThrowableLogger, which only prints the stack trace and does
        // not end the call.
        disposables.add(establishedState.subscribe(CallReadyObserver(this, view), ThrowableLogger))
        disposables.add(joinEvents.subscribe(CallJoinedObserver(this, view), ThrowableLogger))
        disposables.add(leaveEvents.subscribe(CallLeftObserver(this, view), ThrowableLogger))
        // filter plus take(1) makes this fire once: if states arrive as two CallEventStates and
        // then another kind, only the third reaches CallEndedHandler, and the subscription then
        // completes.
        disposables.add(
            serviceProvider.value.currentStateObservable
                .filter(NotCallEventFilter)
                .take(1)
                .observeOn(op.a_2.a())
                .subscribe(CallEndedHandler(view, this), ThrowableLogger)
        )
    }

    fun detachView(view: VideoCallView) {
        disposables.clear()
        // The identity check leaves a different, later-bound view in place.
        if (this.view === view) this.view = null
    }

    /**
     * This is an unchecked cast: a host that is not a VideoCallFeatureApi throws
     * ClassCastException here. The action classes call it inside with(presenter).
     */
    fun MenuHost.asVideoCallFeature(): VideoCallFeatureApi {
        return this as VideoCallFeatureApi
    }
}
