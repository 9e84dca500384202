package app.call6

import app.callstate.CallInitiatedEvent
import app.callstate.CallState
import app.model.User2
import mp.l_2

interface CallManager2 {
    fun release()

    fun observeStatus(): l_2<String>
    fun observeCallState(): l_2<CallInitiatedEvent>

    fun observeUsers(): l_2<User2>
    fun observeActiveUsers(): l_2<User2>
    fun observeActiveUserList(): l_2<List<User2>>

    /**
     * The returned map is mutable and keyed by Int, so callers can change it in place.
     */
    fun getUserStates(): MutableMap<Int, CallState>
    fun observeUserStateChanges(): l_2<Pair<User2, Boolean>>

    /**
     * true sets speaking and false clears it. The Boolean in setUserHeld, setUserMuted and
     * setUserVideo works the same way.
     */
    fun setUserSpeaking(user: User2, speaking: Boolean)
    fun setUserHeld(user: User2, held: Boolean)
    fun observeUserChanges(): l_2<Pair<User2, Boolean>>

    fun setStatus(status: String)
    fun observeMuteState(): l_2<Boolean>
    fun observeCallUsers(): l_2<List<User2>>
    fun observeCallEvents(): l_2<CallInitiatedEvent>
    fun observeCallMembers(): l_2<List<CallState>>
    fun observeEvents(): l_2<Any>
    fun observeIncomingUser(): l_2<User2>
    fun observeUserStates(): l_2<User2>
    fun observeSelectedUser(): l_2<User2>
    fun observeUserEvents(): l_2<Pair<User2, Boolean>>
    fun observeCurrentUser(): l_2<User2>
    fun observeChannelName(): l_2<String>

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
    /**
     * One muted value applies to every user in the list. An empty list changes nobody.
     */
    fun setUsersMuted(users: List<User2>, muted: Boolean)
    fun unmuteUser(user: User2)
    fun removeActiveUser(user: User2)
    fun removeUserFromCall(user: User2)
    fun setChannelName(channelName: String)
    fun setActiveUsers(users: List<User2>)
    fun clearActiveUsers()

    fun switchUserChannel(user: User2, state: CallType)
    /**
     * user defaults to null, so callers may omit it.
     */
    fun moveUsersToCall(usersToMove: List<User2>, flag: Boolean, user: User2? = null)

    fun onIncomingCall(): l_2<User2>

    /** The busy callees, the unanswered calls, the users talking and the callees not available, as the use cases name them. */
    fun observeItem(): l_2<User2> = observeIncomingUser()
    fun observeItems(): l_2<List<User2>> = observeActiveUserList()
    fun observeCallStates(): l_2<List<CallState>> = observeCallMembers().map { states -> states.filter { it.speaking } }
    fun observeSearchResult(): l_2<User2> = observeUserStates()
    /** The user picked in the call's list, whose details ItemDetailUseCase relays. */
    fun observeItemDetails(): l_2<User2> = observeSelectedUser()
}
