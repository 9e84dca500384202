/*
 * Declares the call manager contract: Observable streams for status, call events, users, user
 * states and channel name, plus commands that add, remove, mute, hold, move and switch users.
 * Commands and streams are separate methods, so a caller changes state with one call and learns of
 * the change through the matching stream. The default methods at the end add no state of their
 * own: each re-exposes an existing stream under another name, and observeCallStates also filters
 * it.
 */
package app.call6

import app.callstate.CallInitiatedEvent
import app.callstate.CallState
import app.model.User2
import io.reactivex.Observable

interface CallManager2 {
    fun release()

    fun observeStatus(): Observable<String>
    fun observeCallState(): Observable<CallInitiatedEvent>

    fun observeUsers(): Observable<User2>
    fun observeActiveUsers(): Observable<User2>
    fun observeActiveUserList(): Observable<List<User2>>

    fun getUserStates(): MutableMap<Int, CallState>
    fun observeUserStateChanges(): Observable<Pair<User2, Boolean>>

    fun setUserSpeaking(user: User2, speaking: Boolean)
    fun setUserHeld(user: User2, held: Boolean)
    fun observeUserChanges(): Observable<Pair<User2, Boolean>>

    fun setStatus(status: String)
    fun observeMuteState(): Observable<Boolean>
    fun observeCallUsers(): Observable<List<User2>>
    fun observeCallEvents(): Observable<CallInitiatedEvent>
    fun observeCallMembers(): Observable<List<CallState>>
    fun observeEvents(): Observable<Any>
    fun observeIncomingUser(): Observable<User2>
    fun observeUserStates(): Observable<User2>
    fun observeSelectedUser(): Observable<User2>
    fun observeUserEvents(): Observable<Pair<User2, Boolean>>
    fun observeCurrentUser(): Observable<User2>
    fun observeChannelName(): Observable<String>

    fun addUser(user: User2)
    fun updateUsers(users: List<User2>, state: CallType)
    fun answerUser(user: User2)
    fun endAllCalls()
    fun acceptUser(user: User2)
    fun hangUpUser(user: User2)
    fun setUserMuted(user: User2, muted: Boolean)
    fun removeUserState(user: User2)
    fun setUserVideo(user: User2, video: Boolean)
    fun dropUser(user: User2)
    fun replaceUsers(users: List<User2>)
    fun setUsersMuted(users: List<User2>, muted: Boolean)
    fun unmuteUser(user: User2)
    fun removeActiveUser(user: User2)
    fun removeUserFromCall(user: User2)
    fun setChannelName(channelName: String)
    fun setActiveUsers(users: List<User2>)
    fun clearActiveUsers()

    fun switchUserChannel(user: User2, state: CallType)
    /**
     * The user parameter defaults to null, so callers can move a list of users without naming one.
     */
    fun moveUsersToCall(usersToMove: List<User2>, flag: Boolean, user: User2? = null)

    fun onIncomingCall(): Observable<User2>

    /** The busy callees, the unanswered calls, the users talking and the callees not available, as the use cases name them. */
    fun observeItem(): Observable<User2> = observeIncomingUser()
    /**
     * A plain alias: observeItems emits exactly what observeActiveUserList emits.
     */
    fun observeItems(): Observable<List<User2>> = observeActiveUserList()
    /**
     * Derived from observeCallMembers: each emitted list keeps only the states whose speaking is
     * true, so three members with one speaking yield a one-element list, and an empty list passes
     * through empty.
     */
    fun observeCallStates(): Observable<List<CallState>> = observeCallMembers().map { states -> states.filter { it.speaking } }
    fun observeSearchResult(): Observable<User2> = observeUserStates()
    /** The user picked in the call's list, whose details ItemDetailUseCase relays. */
    fun observeItemDetails(): Observable<User2> = observeSelectedUser()
}
