/*
 * Acts as an in-memory hub for call events. Each command method either pushes its argument onto
 * one subject or updates the per-user CallState map, and an observe method hands that subject out
 * as an Observable. A listener must use the observe method that returns the same subject the
 * command feeds. Two methods instead run use cases and send only their errors to
 * SilentCrashHandler.
 */
package app.call6

import android.annotation.SuppressLint
import app.call8.CallStateUseCase
import app.call8.CallTimeoutUseCase
import app.call8.RegisterUserActionParams
import app.call8.ShowUnreadNotificationsParams
import app.callstate.CallInitiatedEvent
import app.callstate.CallState
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.missedcalls.notifications.CalroVelMissedSpec
import app.missedcalls.notifications.BrideVelMissedSpec
import app.missedcalls.notifications.PtvCallMissedSpec
import app.missedcalls.notifications.DorreTixMissedSpec
import app.missedcalls.notifications.VideoCallMissedSpec
import app.model.User2
import io.reactivex.Observable
import app.subjects.Subject

class CallPresenter(
        private val showUnreadNotificationsUseCase: CallTimeoutUseCase,
        private val registerUserActionUseCase: CallStateUseCase
) : CallManager2 {

    private val initiatedCalls = Subject<CallInitiatedEvent>()
    private val noAnswerUsers = Subject<List<User2>>()
    private val busyCalls = Subject<User2>()
    private val rejectedOutgoingCalls = Subject<User2>()
    private val cancelledCalls = Subject<List<User2>>()
    private val acceptOutgoingSessions = Subject<String>()
    private val userListUpdates = Subject<CallInitiatedEvent>()
    private val endedCalls = Subject<User2>()
    private val addedUsers = Subject<User2>()
    private val userEvents = Subject<Any>()
    private val callers = Subject<User2>()
    private val incomingCalls = Subject<User2>()
    private val rejectedIncomingCalls = Subject<User2>()
    private val acceptIncomingSessions = Subject<String>()
    private val readyState = Subject<Boolean>()
    /**
     * Keyed by User2.id. Entries are only added or replaced here, never deleted, so a user marked
     * removed stays in every snapshot.
     */
    private val callStates = mutableMapOf<Int, CallState>()
    private val callStateList = Subject<List<CallState>>()
    /**
     * Same object as callStateList, so observeCallMembers sees the snapshots emitted by the flag
     * setters.
     */
    private val callStateListAlias: Subject<List<CallState>> = callStateList
    private val heldChanges = Subject<Pair<User2, Boolean>>()
    private val audioChanges = Subject<Pair<User2, Boolean>>()
    private val muteChanges = Subject<Pair<User2, Boolean>>()
    private val gsmNotifications = Subject<Any>()

    /**
     * Marks the entry removed instead of deleting it, then sends (user, true) on heldChanges,
     * which observeUserStateChanges returns; dropUser sends false.
     */
    override fun removeActiveUser(user: User2) {
        val currentState = callStates[user.id] ?: CallState(user)
        callStates[user.id] = currentState.copy(removed = true)
        // For an unseen id, for example 7, the map gains CallState(user).copy(removed = true), and
        // the emitted list holds every stored state.
        callStateList.onNext(callStates.values.toList())
        heldChanges.onNext(user to true)
    }

    /**
     * Emits a fresh marker object with no data on gsmNotifications, which observeEvents returns.
     */
    override fun clearActiveUsers() {
        AppLogger.debug { "notifyAboutGsmCall" }
        gsmNotifications.onNext(Any())
    }

    /**
     * Goes to rejectedIncomingCalls, read through observeSelectedUser.
     */
    override fun removeUserFromCall(user: User2) {
        AppLogger.debug { "rejectIncomingCall user=${user.id}" }
        rejectedIncomingCalls.onNext(user)
    }

    /**
     * Maps the call type to a missed-call spec and runs registerUserActionUseCase once. The
     * subscription is discarded, which is why the lint check is suppressed; success is ignored and
     * errors go to SilentCrashHandler.
     */
    @SuppressLint("CheckResult")
    override fun switchUserChannel(toUser: User2, callType: CallType) {
        registerUserActionUseCase.execute(RegisterUserActionParams(toUser, when (callType) {
            CallType.FDX -> CalroVelMissedSpec()
            CallType.INDIVIDUAL -> BrideVelMissedSpec()
            CallType.PTV -> PtvCallMissedSpec()
            CallType.PTVM -> DorreTixMissedSpec()
            CallType.VIDEO -> VideoCallMissedSpec()
        }))
                .subscribe({}, { SilentCrashHandler(it) })
    }

    /**
     * Updates only the muted flag and the snapshot; unlike setUserHeld and setUserVideo, it sends
     * no per-user pair.
     */
    override fun setUserMuted(user: User2, z: Boolean) {
        val currentState = callStates[user.id] ?: CallState(user)
        callStates[user.id] = currentState.copy(muted = z)
        callStateList.onNext(callStates.values.toList())
    }

    /**
     * Goes to acceptIncomingSessions, read through observeStatus.
     */
    override fun setChannelName(session: String) {
        AppLogger.debug { "acceptIncomingCall" }
        acceptIncomingSessions.onNext(session)
    }

    /**
     * Goes to endedCalls, read through observeCurrentUser.
     */
    override fun hangUpUser(user: User2) {
        AppLogger.debug { "endCall user=${user.id}" }
        endedCalls.onNext(user)
    }

    /**
     * Goes to rejectedOutgoingCalls, read through observeUserStates.
     */
    override fun acceptUser(user: User2) {
        AppLogger.debug { "rejectOutgoingCall user=${user.id}" }
        rejectedOutgoingCalls.onNext(user)
    }

    /**
     * The whole list, even an empty one, is one item on noAnswerUsers, read through
     * observeActiveUserList.
     */
    override fun setActiveUsers(users: List<User2>) {
        AppLogger.debug { "noAnswerOutgoingCall users=${users.map { it.id }}" }
        noAnswerUsers.onNext(users)

    }

    /**
     * Wraps the arguments in one CallInitiatedEvent on userListUpdates, read through
     * observeCallEvents; added may be null.
     */
    override fun moveUsersToCall(users: List<User2>, initiated: Boolean, added: User2?) {
        AppLogger.debug { "sendCall users=${users.map { it.id }}" }
        userListUpdates.onNext(CallInitiatedEvent(users, initiated, added))

    }

    /**
     * Follows the same read, copy, store and emit steps as the other flag setters, changing only
     * speaking.
     */
    override fun setUserSpeaking(user: User2, z: Boolean) {
        val currentState = callStates[user.id] ?: CallState(user)
        callStates[user.id] = currentState.copy(speaking = z)
        callStateList.onNext(callStates.values.toList())
    }

    /**
     * For an unseen id, this creates an entry with removed = false and still sends (user, false).
     */
    override fun dropUser(user: User2) {
        val currentState = callStates[user.id] ?: CallState(user)
        callStates[user.id] = currentState.copy(removed = false)
        callStateList.onNext(callStates.values.toList())
        heldChanges.onNext(user to false)
    }

    /**
     * Runs the unread-notifications use case with empty params and drops the subscription; errors
     * go to SilentCrashHandler.
     */
    @SuppressLint("CheckResult")
    override fun release() {
        AppLogger.debug { "updateMissedCallsNotifications" }
        showUnreadNotificationsUseCase.execute(ShowUnreadNotificationsParams())
                .subscribe({}, { SilentCrashHandler(it) })
    }

    override fun setUserHeld(user: User2, z: Boolean) {
        val currentState = callStates[user.id] ?: CallState(user)
        callStates[user.id] = currentState.copy(held = z)
        callStateList.onNext(callStates.values.toList())
        // Reported on muteChanges, which observeUserEvents exposes.
        muteChanges.onNext(user to z)
    }

    /**
     * Goes to cancelledCalls, read through observeCallUsers.
     */
    override fun replaceUsers(users: List<User2>) {
        AppLogger.debug { "cancelOutgoingCall  users=${users.map { it.id }}" }
        cancelledCalls.onNext(users)
    }

    /**
     * Unlike most commands, this one does not log; callers is read through observeActiveUsers.
     */
    override fun addUser(caller: User2) {
        callers.onNext(caller)
    }

    /**
     * Goes to addedUsers, read through observeUsers.
     */
    override fun removeUserState(user: User2) {
        AppLogger.debug { "addUserToCall user=${user.id}" }
        addedUsers.onNext(user)
    }

    /**
     * Goes to busyCalls, read through observeIncomingUser.
     */
    override fun unmuteUser(user: User2) {
        AppLogger.debug { "busyOutgoingCall user=${user.id}" }
        busyCalls.onNext(user)
    }

    /**
     * Besides the snapshot, this sends (user, z) on audioChanges, read through observeUserChanges.
     */
    override fun setUserVideo(user: User2, z: Boolean) {
        val currentState = callStates[user.id] ?: CallState(user)
        callStates[user.id] = currentState.copy(video = z)
        callStateList.onNext(callStates.values.toList())
        audioChanges.onNext(user to z)
    }

    /**
     * Three users mean three separate use-case runs with the same callType; an empty list only
     * logs.
     */
    override fun updateUsers(users: List<User2>, callType: CallType) {
        AppLogger.debug { "registerMissedCall users=${users.map { it.id }}" }
        users.forEach { switchUserChannel(it, callType) }
    }

    /**
     * z becomes the event's flag and there is no added user; the event is read through
     * observeCallState.
     */
    override fun setUsersMuted(users: List<User2>, z: Boolean) {
        AppLogger.debug { "initiateOutgoingCall users=${users.map { it.id }}" }
        initiatedCalls.onNext(CallInitiatedEvent(users, z, null))
    }

    /**
     * Goes to incomingCalls, read through onIncomingCall.
     */
    override fun answerUser(user: User2) {
        AppLogger.debug { "incomingCall user=${user.id}" }
        incomingCalls.onNext(user)
    }

    /**
     * Goes to acceptOutgoingSessions, read through observeChannelName.
     */
    override fun setStatus(session: String) {
        AppLogger.debug { "acceptOutgoingCall" }
        acceptOutgoingSessions.onNext(session)
    }

    override fun observeEvents(): Observable<Any> {
        return gsmNotifications
    }

    override fun observeStatus(): Observable<String> {
        return acceptIncomingSessions
    }

    override fun observeUsers(): Observable<User2> {
        return addedUsers
    }

    override fun observeActiveUsers(): Observable<User2> {
        return callers
    }

    override fun observeUserChanges(): Observable<Pair<User2, Boolean>> {
        return audioChanges
    }

    override fun observeUserStates(): Observable<User2> {
        return rejectedOutgoingCalls
    }

    override fun observeChannelName(): Observable<String> {
        return acceptOutgoingSessions
    }

    /**
     * Only ever emits true; observeMuteState returns readyState.
     */
    override fun endAllCalls() {
        readyState.onNext(true)
    }

    override fun observeActiveUserList(): Observable<List<User2>> {
        return noAnswerUsers
    }

    /**
     * Returns the live map, so changes made by callers alter later snapshots but emit nothing.
     */
    override fun getUserStates(): MutableMap<Int, CallState> {
        return callStates
    }

    override fun observeUserStateChanges(): Observable<Pair<User2, Boolean>> {
        return heldChanges
    }

    override fun observeIncomingUser(): Observable<User2> {
        return busyCalls
    }

    override fun observeUserEvents(): Observable<Pair<User2, Boolean>> {
        return muteChanges
    }

    override fun observeCurrentUser(): Observable<User2> {
        return endedCalls
    }

    override fun observeCallEvents(): Observable<CallInitiatedEvent> {
        return userListUpdates
    }

    override fun observeMuteState(): Observable<Boolean> {
        return readyState
    }

    override fun observeCallUsers(): Observable<List<User2>> {
        return cancelledCalls
    }

    override fun observeCallMembers(): Observable<List<CallState>> {
        return callStateListAlias
    }

    override fun observeSelectedUser(): Observable<User2> {
        return rejectedIncomingCalls
    }

    override fun observeCallState(): Observable<CallInitiatedEvent> {
        return initiatedCalls
    }

    override fun onIncomingCall(): Observable<User2> {
        return incomingCalls
    }
}
