package app.channelfilter

import androidx.lifecycle.MutableLiveData
import app.channel.PlaylistView
import app.chat4.ConfigUpdateUseCase
import app.communication.preset.CommunicationType
import app.communication.preset.NotificationScheduler
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.log.SilentCrashHandler
import app.model.Channel2
import app.model.User2
import app.settings.AppPreferences
import app.sync.UserSettingsLookup
import app.titles.PresetTitleBuilder
import app.ui.base.BaseViewModel
import app.ui.base.SchedulerProvider
import app.util.showToast
import com.norvivex.flex.ctech.R
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import multisend.ChannelItem
import multisend.MultiSendItem
import multisend.ReceiverModel
import multisend.UserItem
import sorting.SortOptions.SortOrder
import usecase.ObservableUseCase
import user.shortlist.UserLinkUseCase
import java.util.concurrent.TimeUnit

/**
 * The communication preset creator's state (SelectReceiversFragment): the channels and users that may
 * take part in a preset of [communicationType], filtered by the search text and sorted as the channel
 * list is; saving stores the picked receivers as a preset shortcut at [position], confirming runs them
 * at once.
 */
class ChannelSearchViewModel(
    val communicationType: CommunicationType,
    val position: Int,
    private val channelManager: PlaylistView,
    private val userManager: ContactStore,
    private val settings: AppPreferences,
    val presets: NotificationScheduler,
    configUpdateUseCase: ConfigUpdateUseCase,
    val titleBuilder: PresetTitleBuilder,
    private val userSettingsLookup: UserSettingsLookup,
    schedulerProvider: SchedulerProvider,
    userLinkUseCase: UserLinkUseCase,
) : BaseViewModel() {

    companion object {
        const val ITEM_CHANNEL = 0
        const val FDX_CALL = 1
        const val INDIVIDUAL_CALL = 2
        const val VIDEO_PTT = 3
        const val VIDEO_PTT_MANUAL = 4
        const val VIDEO_STREAM = 5
        const val SEND_MESSAGES = 6
    }

    /** The capability UserFilter asks of each user for this kind of preset. */
    val type: Int = when (communicationType) {
        CommunicationType.Broadcast -> ITEM_CHANNEL
        CommunicationType.Fdx -> FDX_CALL
        CommunicationType.Individual -> INDIVIDUAL_CALL
        CommunicationType.Ptv -> VIDEO_PTT
        CommunicationType.Ptvm -> VIDEO_PTT_MANUAL
        CommunicationType.VideoStream -> VIDEO_STREAM
        CommunicationType.MassMessage -> SEND_MESSAGES
    }

    /** The confirm action's title and icon: the preset type's action label and icon. */
    val minCount: Int get() = communicationType.actionRes
    val maxCount: Int get() = communicationType.iconRes

    val items = MutableLiveData<List<MultiSendItem>>()
    /** True while the list is sorted other than by index. */
    val sortedState = MutableLiveData<Boolean>()
    /** False once the selected user lost the permission for this preset type: the screen closes. */
    val allowMsgLiveData = MutableLiveData<Boolean>()
    /** True when the user's presets may be saved (a user config the app manages, not a linked file). */
    val loadingLiveData = MutableLiveData<Boolean>()

    val searchSubject: BehaviorSubject<String> = BehaviorSubject.createDefault("")
    /** The proposed title of the preset to save; the screen asks the user to confirm or change it. */
    val receiverSubject: PublishSubject<String> = PublishSubject.create()

    private val sortOrder: SortOrder = settings.getSortOrder(userManager.getSelected().id)

    init {
        sortedState.value = sortOrder != SortOrder.INDEX_ASC
        disposables.add(
            searchSubject.debounce(300L, TimeUnit.MILLISECONDS, schedulerProvider.computation())
                .map { it.trim() }
                .distinctUntilChanged()
                .map { query -> loadItems(query) }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe({ items.value = it }, { SilentCrashHandler(it) })
        )
        disposables.add(
            presets.observeMuted(communicationType)
                .observeOn(schedulerProvider.mainThread())
                .subscribe({ allowMsgLiveData.value = it }, { SilentCrashHandler(it) })
        )
        disposables.add(
            userLinkUseCase.execute(ObservableUseCase.EmptyParameters())
                .subscribe({ loadingLiveData.value = it }, { SilentCrashHandler(it) })
        )
        // Mass messages need the messaging permission as well.
        if (communicationType == CommunicationType.MassMessage) {
            disposables.add(
                configUpdateUseCase.observe(ConfigUpdateUseCase.ConfigKey("allow_msg"))
                    .subscribe({ allowed -> if (allowed == false) allowMsgLiveData.value = false }, { SilentCrashHandler(it) })
            )
        }
    }

    /** The rows for a search text: select-all, then the channels and the users that match. */
    fun loadItems(query: String): List<MultiSendItem> {
        val channels = channelManager.getAllItems().filter { query.isEmpty() || it.name.contains(query, true) }
        val filter = UserFilter(this, query)
        val users = userManager.getAll().filter { !it.isCurrentUser() && filter(it) }
        return BuildItemsFunction(this, sortOrder)(channels, users)
    }

    /** Channels or users as picker rows, in the channel list's sort order. */
    fun sortByType(list: List<Any>, order: SortOrder): List<ReceiverModel> {
        val rows = list.map {
            when (it) {
                is Channel2 -> ChannelItem(it.id, it.name)
                is User2 -> UserItem(it.id, it.name)
                else -> throw IllegalArgumentException("unknown receiver ${it.javaClass.simpleName}")
            }
        }
        return when (order) {
            SortOrder.INDEX_ASC -> rows.sortedBy { it.id }
            SortOrder.INDEX_DESC -> rows.sortedByDescending { it.id }
            SortOrder.AZ_ASC -> rows.sortedBy { it.sortKey }
            SortOrder.AZ_DESC -> rows.sortedByDescending { it.sortKey }
        }
    }

    private fun selectedIds(kind: Class<out ReceiverModel>): List<Int> =
        items.value.orEmpty().filterIsInstance(kind).filter { it.isSelected }.map { it.id }

    /** Proposes a title for the picked receivers (receiverSubject); the screen then saves or drops the preset. */
    fun onSaveClicked() {
        val params = PresetTitleBuilder.TitleParams(selectedIds(UserItem::class.java), selectedIds(ChannelItem::class.java))
        disposables.add(titleBuilder.execute(params).subscribe({ receiverSubject.onNext(it) }, { SilentCrashHandler(it) }))
    }

    /** Runs the preset's communication with the picked receivers now, when any of them can take part. */
    fun onConfirmClicked(userIds: List<Int>, channelIds: List<Int>) {
        val context = AppProvider.getAppContext()
        if (presets.canNotify(communicationType, userIds, channelIds)) {
            presets.postNotification(context, communicationType, userIds, channelIds)
        } else {
            showToast(context, R.string.communication_preset_disabled_multiple_toast, 0)
        }
    }

    /** True when no preset of this type has that name or these receivers yet. */
    fun isNewPreset(name: String, userIds: List<Int>, channelIds: List<Int>): Boolean =
        !presets.shouldNotify(communicationType, userIds, channelIds, false, name)

    /** Stores the preset for the selected user at the chosen shortcut position. */
    fun savePreset(name: String, userIds: List<Int>, channelIds: List<Int>) {
        presets.scheduleNotification(false, name, userSettingsLookup.userSetting ?: "", position, communicationType, userIds, channelIds)
    }
}
