/*
 * Keeps the state of a chat-creation screen: a users list fed by participant suggestions, a groups
 * list fed by selected contacts, a loading flag, and a flag telling whether anything is selected.
 * The init block collects both provider flows in viewModelScope. Toggle and header-checkbox
 * methods rewrite a list and then recompute canCreate. createSelected proposes a name that no
 * loaded chat uses, and createChat turns the selected items into participants for the repository.
 */
package app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat2.ChatListRepository
import com.norvivex.flex.ctech.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.log.AppLogger
import app.chat.chipinput.AccordionSelectorItem
import app.chat.chipinput.AccordionSelectorItem.Companion.withSelected
import app.chat.chipinput.ChipSelectionSource as ParticipantsProvider
import app.chat.chipinput.SelectionMode
import participant.ParticipantUiModel
import app.result.Result2
import chat.model.Participant
import app.connection2.AppProvider
import va.ChatErrorMapper

class ChatCreationViewModel(
    private val participantsProvider: ParticipantsProvider,
    private val chatRepository: ChatListRepository,
    private val chatErrorMapper: ChatErrorMapper
) : ViewModel() {

    private val _groups = MutableStateFlow(emptyList<AccordionSelectorItem>())
    private val _users = MutableStateFlow(emptyList<AccordionSelectorItem>())
    /**
     * Stays true from construction until onParticipantsLoaded runs; nothing else here sets it.
     */
    private val _loading = MutableStateFlow(true)
    private val _canCreate = MutableStateFlow(false)

    val users = _users.asStateFlow()
    val groups = _groups.asStateFlow()
    val loading = _loading.asStateFlow()
    val canCreate = _canCreate.asStateFlow()

    /**
     * Returns the default name if no loaded chat has it, which also happens when dataOrNull yields
     * null and the list is empty. Otherwise it passes indices 1, 2, 3 and so on through the
     * template until one is free: with the default and the index-1 candidate taken, the index-2
     * candidate is returned.
     */
    internal suspend fun generateUniqueName(): String {
        val res = AppProvider.resources2
        val defaultName = res.getString(R.string.chat_creation_default_name)
        val template = res.getString(R.string.chat_creation_default_name_template)
        val chats = chatRepository.loadChats().dataOrNull().orEmpty()
        val exists = chats.any { it.name == defaultName }
        if (!exists) return defaultName

        var index = 1
        while (true) {
            val candidate = formatName(template, defaultName, index)
            if (!chats.any { it.name == candidate }) return candidate
            index++
        }
    }

    /**
     * Maps by ordinal, so the result depends on SelectionMode's declared order: 0 gives false, 2
     * gives true, and 1 throws IllegalStateException.
     */
    internal fun isStateActive(state: SelectionMode): Boolean =
        when (state.ordinal) {
            0 -> false
            1 -> error("Invalid state")
            2 -> true
            else -> throw NoWhenBranchMatchedException()
        }

    /**
     * The output follows the order of participants, so current items whose ids are gone drop out;
     * new ids start unselected, and the first match in current decides the selection.
     */
    internal fun mergeSelection(
        participants: List<ParticipantUiModel>,
        current: List<AccordionSelectorItem>
    ): List<AccordionSelectorItem> =
        participants.map { model ->
            val id = model.participant.id
            val name = model.name
            // Keep the selection state of an already known item with the same id
            val existing = current.firstOrNull { it.id == model.participant.id }
            AccordionSelectorItem(id, name, existing?.selected ?: false)
        }

    init {
        // Shared by both collectors; while it is false, list emissions leave canCreate unchanged.
        val refreshCanCreate = Ref.BooleanRef()
        viewModelScope.launch {
            launch {
                participantsProvider.suggestions().collect(
                    UserItemsCollector(
                        FlowCollector<List<AccordionSelectorItem>> { items ->
                            _users.value = items
                            if (refreshCanCreate.element) updateCanCreate()
                        },
                        this@ChatCreationViewModel,
                        refreshCanCreate
                    )
                )
            }

            // Runs as a sibling of the users collector, so the two flows are collected
            // concurrently and neither blocks the other.
            launch {
                participantsProvider.selectedContacts().collect(
                    GroupItemsCollector(
                        FlowCollector<List<AccordionSelectorItem>> { items ->
                            _groups.value = items
                            if (refreshCanCreate.element) updateCanCreate()
                        },
                        this@ChatCreationViewModel,
                        refreshCanCreate
                    )
                )
            }
        }
    }

    fun onUserSelectionChanged(selectedUserId: Int) {
        AppLogger.warning {
            "onUserSelectionChanged: id=$selectedUserId"
        }
        // Runs later in a coroutine, so the list changes after this call returns; every item with
        // the id flips, and an unknown id still triggers a recompute.
        viewModelScope.launch {
            _users.value = _users.value.map { item ->
                if (item.id == selectedUserId) item.withSelected(!item.selected) else item
            }
            updateCanCreate()
        }
    }

    fun onGroupSelectionChanged(selectedGroupId: Int) {
        AppLogger.warning {
            "onGroupSelectionChanged: id=$selectedGroupId"
        }
        viewModelScope.launch {
            _groups.value = _groups.value.map { item ->
                if (item.id == selectedGroupId) item.withSelected(!item.selected) else item
            }
            updateCanCreate()
        }
    }

    fun toggleUser(userId: Int) = onUserSelectionChanged(userId)

    fun toggleGroup(groupId: Int) = onGroupSelectionChanged(groupId)

    /** The users' header checkbox: all users get selected, or all cleared when all were selected. */
    fun syncUserSelection(mode: SelectionMode) {
        // Runs synchronously, unlike the toggles: mode ALL clears every user, and any other mode
        // selects them all.
        _users.value = _users.value.map { it.copy(selected = mode != SelectionMode.ALL) }
        updateCanCreate()
    }

    /** The groups' header checkbox, as [syncUserSelection]. */
    fun syncGroupSelection(mode: SelectionMode) {
        _groups.value = _groups.value.map { it.copy(selected = mode != SelectionMode.ALL) }
        updateCanCreate()
    }

    /** Proposes a name for the chat of the selected participants; the callback gets it or the failure. */
    fun createSelected(callback: (Result<String>) -> Unit) {
        viewModelScope.launch {
            // runCatching turns an exception from loading chats or formatting into a failed
            // Result, which is handed to the callback.
            callback(runCatching { generateUniqueName() })
        }
    }

    /** The lists have arrived: the progress stops. */
    internal fun onParticipantsLoaded() {
        _loading.value = false
    }

    /** Creates the chat of the selected users and groups under [name]; a failure carries the mapped error. */
    suspend fun createChat(name: String): Result<Unit> {
        // Items map by id, with users getting false as the second argument; toSet drops equal
        // entries before the repository call.
        val participants = _users.value.filter { it.selected }.map { Participant.User(it.id, false) } +
            _groups.value.filter { it.selected }.map { Participant.Group(it.id) }
        // The failure's error passes through chatErrorMapper to become the exception of the
        // returned Result.
        return when (val result = chatRepository.createChat(participants.toSet(), name)) {
            is Result2.Success -> Result.success(Unit)
            is Result2.Failure -> Result.failure(chatErrorMapper.map(result.error))
        }
    }

    private fun updateCanCreate() {
        val hasGroups = _groups.value.any { it.selected }
        val hasUsers = _users.value.any { it.selected }
        _canCreate.value = hasGroups || hasUsers
    }

    private fun formatName(template: String, base: String, id: Int): String {
        // The base name is the first format argument and the index the second, formatted in the
        // default locale.
        return String.format(template, base, id)
    }
}
