package communicate

import app.contacts.favorites
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.UiThread2
import app.ui.base.BaseViewModel
import app.titles.PresetTitleBuilder
import app.contacts.ContactSettings
import app.contacts.ContactStore
import app.log.AppLogger
import log.CrashSilentHandler
import app.model.User2
import model.isFdxCallEnabled
import model.isIndividualCallAllowed
import model.isMessageAllowed
import model.isVideoPttEnabled
import model.isVideoPttMEnabled
import model.isVideoStreamsEnabled
import app.communication.preset.CommunicationType
import app.communication.preset.NotificationScheduler
import app.connection2.AppProvider
import rx.Subject
import user.shortlist.UserLinkUseCase
import app.sync.UserSettingsLookup
import usecase.ObservableUseCase

/**
 * Shows the favorite contacts that allow this communication type, and rebuilds the list whenever
 * the registered contact listener reports a change.
 */
class CommunicationViewModel(
    private val type: CommunicationType,
    private val typeIndex: Int,
    private val userManager: ContactStore,
    private val shortcutInteractor: NotificationScheduler,
    private val getCommunicationPresetTitleUseCase: PresetTitleBuilder,
    val getCurrentUserUuidUseCase: UserSettingsLookup,
    jalteVikEditingEnabledUseCase: UserLinkUseCase,
) : BaseViewModel() {

    private val mutableUsers = MutableLiveData<List<UserItem>>()
    val users: LiveData<List<UserItem>> = mutableUsers
    val editingEnabled = MutableLiveData(false)
    val userListener = UserListListener()
    val presetTitleSubject = Subject<String>()
    val typeCode = type.titleRes
    val typeLevel = type.iconRes

    init {
        AppLogger.verbose { "init" }
        // editingEnabled stays false until this emits; errors are reported silently, and the
        // subscription is disposed with the view model.
        jalteVikEditingEnabledUseCase.execute(ObservableUseCase.EmptyParams())
            .subscribe(editingEnabled::postValue) { CrashSilentHandler(it) }
            .let(disposables::add)

        refreshUsers()

        // Registered once the first refresh is queued; onCleared unregisters it, so refreshes stop
        // when the view model goes away.
        AppProvider.registerObserver(userListener)
    }

    private fun refreshUsers() {
        // Posting to the UI thread allows callers on any thread, since LiveData.value may only be
        // set on the main thread.
        UiThread2.post {
            mutableUsers.value = userManager.favorites.filter {
                // This when must cover every CommunicationType, so a new type will not compile
                // until it has a filter rule here. Broadcast keeps every favorite.
                when (type) {
                    CommunicationType.Broadcast -> true
                    CommunicationType.Fdx -> it.isFdxCallEnabled()
                    CommunicationType.Individual -> it.isIndividualCallAllowed()
                    CommunicationType.Ptv -> it.isVideoPttEnabled()
                    CommunicationType.Ptvm -> it.isVideoPttMEnabled()
                    CommunicationType.VideoStream -> it.isVideoStreamsEnabled()
                    CommunicationType.MassMessage -> it.isMessageAllowed()
                }
            }.map { UserItem(it.id, it.name) }
        }
    }

    /** Whether the picked receivers can be reached now (at least one of them, for this type). */
    fun canNotify(userIds: List<Int>): Boolean =
        shortcutInteractor.canNotify(type, userIds, emptyList())

    /** Communicates with the picked receivers at once, in the way of this type. */
    fun sendCommunicationNotification(context: Context, userIds: List<Int>) =
        shortcutInteractor.postNotification(context, type, userIds, emptyList())

    /** Builds the default preset title of these receivers; it arrives through presetTitleSubject. */
    fun requestPresetTitle(userIds: List<Int>) {
        getCommunicationPresetTitleUseCase.execute(PresetTitleBuilder.TitleParams(userIds, emptyList()))
            .subscribe(presetTitleSubject::onNext) { CrashSilentHandler(it) }
            .let(disposables::add)
    }

    /** True when a preset of this type already has this privacy and name, or this receiver. */
    fun shouldScheduledNotification(user: SingleReceiverUiModel, isPrivate: Boolean, name: String): Boolean =
        shortcutInteractor.shouldNotify(type, listOf(user.id), emptyList(), isPrivate, name)

    /** Stores the preset for this receiver at the slot the picker was opened for. */
    fun scheduleNotification(isPrivate: Boolean, name: String, user: SingleReceiverUiModel) =
        shortcutInteractor.scheduleNotification(
            isPrivate, name, getCurrentUserUuidUseCase.userSetting.orEmpty(), typeIndex, type, listOf(user.id), emptyList()
        )

    override fun onCleared() {
        AppLogger.info { "onCleared" }
        // Unregister before super.onCleared so no later change queues another refresh.
        AppProvider.unregisterObserver(userListener)
        super.onCleared()
    }

    /**
     * Every list-level change triggers a full rebuild rather than an update of the single user.
     */
    inner class UserListListener : ContactSettings {
        override fun onUserAdd(user: User2) {
            AppLogger.verbose { "onUserAdd" }
            refreshUsers()
        }

        override fun onUserUpdate(user: User2) {
            AppLogger.verbose { "onUserUpdate" }
            refreshUsers()
        }

        override fun onUserRemove(user: User2) {
            AppLogger.verbose { "onUserRemove" }
            refreshUsers()
        }

        override fun onListUpdated() {
            AppLogger.verbose { "onListUpdated" }
            refreshUsers()
        }

        /**
         * Current-user updates trigger no list refresh.
         */
        override fun onCurrentUserUpdate() {
        }
    }
}
