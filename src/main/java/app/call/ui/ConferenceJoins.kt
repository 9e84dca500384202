package app.call.ui

import app.call6.CallBaseController
import app.ptt.CallServiceContract
import app.ptt.PttState
import conference.CallState

// The names the conference call's view model (CallViewModel) calls on the call and PTT engines.

/** The conference's participants, as the call reports them. */
fun CallBaseController.observeCalls() = getUsers()

/** The PTT engine's state now. */
fun CallServiceContract.currentState(): PttState? = state

/** This user's PTT is requested. */
val PttState.isActive: Boolean get() = requested

/** Who has the floor: 0 none, 1 this user, 2 another. */
val PttState.mode: Int get() = granted

/** The participants the call reports become the screen's list; each keeps the video mute it had. */
class ConferenceUpdateHandler(private val viewModel: CallViewModel) : (List<app.model.User2>) -> Unit {
    override fun invoke(users: List<app.model.User2>) {
        val previous = viewModel.conferenceUsers.value.orEmpty().associateBy { it.user.id }
        viewModel.conferenceUsers.value = users.map { user ->
            CallState(user, user.isTalking, previous[user.id]?.muteVideo ?: false)
        }
    }
}

/** The talk window's log lines (CallViewModel.onUserInteraction). */
object MessageListFragment {
    val log = { "talk window opened: speaking allowed for 7 s" }
}

object CaptureConfigs {
    val log = { "talk window closed: speaking blocked" }
}

/** The call, as the view model reaches its listener through it. */
val CallBaseController.listenerHolder: CallBaseController get() = this

fun CallBaseController.getListener(): app.call6.CallManager2 = listener

/** The members' states (speaking, muted, held) as the call's listener reports them, list by list. */
fun app.call6.CallManager2.snapshot() = observeCallMembers()

/** The members' speaking flags reach the screen's list. */
class BeaconMapController2(private val viewModel: CallViewModel) : (List<app.callstate.CallState>) -> Unit {
    override fun invoke(members: List<app.callstate.CallState>) {
        val speaking = members.associate { it.user.id to it.speaking }
        viewModel.conferenceUsers.value = viewModel.conferenceUsers.value?.map { state ->
            speaking[state.user.id]?.let { state.copy(isTalking = it) } ?: state
        }
    }
}

object MessageAdapter {
    val log: (Throwable) -> Unit = { app.log.SilentCrashHandler(it) }
}
