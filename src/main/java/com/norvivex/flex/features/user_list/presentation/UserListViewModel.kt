/*
 * Backs the user list screen by keeping the UserListAdapter in step with contact and channel
 * events, the selected user, the sort type, flags and the call mode. ContactListener and
 * ChannelListener turn store callbacks into UserAction events on userEventSubject. The init block
 * splits these events with SpecialUserFilter into a throttled stream and an unthrottled stream,
 * and both end in handleEvent, which edits the adapter's user list and republishes the selection.
 * Lifecycle callbacks switch the store's selection mode on while the screen is resumed, rebuild
 * the list and bind the presenter, and undo this on pause. onCleared disposes the subscriptions
 * and removes the preference listener added in init.
 */
package com.norvivex.flex.features.user_list.presentation

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import app.channel.ChannelEventListener
import app.chat4.ConfigUpdateUseCase
import app.contacts.ContactSettings
import app.contacts.ContactStore
import app.contacts2.ContactBookMenu
import app.feature.CallType
import app.feature.FeatureHelper
import app.features2.FeatureManager
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.model.Channel2
import app.model.User2
import app.model.allowCalroVel
import app.model.allowPtvCall
import app.model.allowDorreTix
import app.model.allowVideoStreams
import app.noop.ApplySortTypeAction
import app.noop.BookFeatureSubscriber
import app.noop.CallServiceProvider
import app.noop.ClearCheckModeLogMessage
import app.noop.ConfigUpdateErrorHandler
import app.noop.DisplayUpdateErrorHandler
import app.noop.ErrorLogAction
import app.noop.ErrorReportAction
import app.noop.FailedActionLogMessage
import app.noop.FlagUpdateErrorHandler
import app.noop.NotCurrentUserSelectionPredicate
import app.noop.NotSpecialUserFilter
import app.noop.OnItemClickHandler
import app.noop.PositionsUpdateCompleteAction
import app.noop.PositionsUpdateErrorHandler
import app.noop.PreferencesErrorHandler
import app.noop.PublishBooleanState
import app.noop.RefreshUserListAdapter
import app.noop.SelectionChangeHandler
import app.noop.SelectionNotCurrentFilter
import app.noop.TextToSpeechHandler
import app.noop.SortTypeErrorHandler
import app.noop.SpecialUserFilter
import app.noop.ThrottledEventErrorHandler
import app.noop.UserActionDispatcher
import app.noop.UserActionHandler
import app.noop.UserActionLogMessage
import app.noop.UserBookModeToggle
import app.noop.UserEventErrorHandler
import app.noop.UserListComponentFactory
import app.noop.UserListFeatureSubscriber
import app.noop.UserListMultiCheckToggle
import app.noop.SearchQueryFilter
import app.noop.UserListRepositoryProvider
import app.overlay.MapPositionsUseCase
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.internal.observers.CallbackCompletableObserver
import profilestatus.UserListPresenter
import app.profile.status.UserListAdapter
import app.sort.UserSort.SortOrder
import app.speech.SpeechController
import usecase.CompletableUseCase
import app.userevents.ListRefreshed
import app.userevents.UserAction
import app.userevents.UserNoop
import app.userevents.UserRemoved
import app.userevents.UserSelected
import app.userevents.UserUpdated
import app.userlist.UserListFeatureMarker
import app.userprofile.FragmentEvent
import app.userprofile.UserProfilesModel
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.FlexConfig
import java.util.concurrent.TimeUnit
import kotlin.reflect.KProperty1
import app.connection2.AppProvider

/**
 * The annotated lifecycle methods run only once this model is added as an observer to a lifecycle.
 */
class UserListViewModel (app: Application, currentUserConfigUpdate: ConfigUpdateUseCase, updateUsersPositionsUseCase: MapPositionsUseCase) : AndroidViewModel(app), LifecycleObserver, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Called at the start of every handleEvent, before the event is applied; it is not cleared
     * afterwards, so it keeps running on each event until it is set to null.
     */
    var pendingCallback: (() -> Unit)? = null
    /**
     * Set on resume only when the FragmentEvent feature is enabled; while it is null, pause skips
     * the unbind.
     */
    private var listView: UserListPresenter? = null
    /**
     * Resolved at construction from AppProvider.app, unlike the lazily built fields below.
     */
    private val userRepository: FeatureManager = AppProvider.app!!.get(FeatureManager::class.java)
    /** The running features; the start-call button takes the first entry one of them gives for the list. */
    val providers get() = userRepository.featureContainer
    /**
     * Both listeners are registered on ON_CREATE and unregistered on ON_DESTROY; each one only
     * pushes events into userEventSubject.
     */
    private val currentUserCallback = ContactListener()
    private val userStateListener = ChannelListener()
    /**
     * Built by UserListRepositoryProvider on the first getUsersManager call, which the
     * currentUserSubject initializer below already makes during construction.
     */
    private val usersManagerLazy: Lazy<ContactStore> = lazy(UserListRepositoryProvider)
    private val storageLazy: Lazy<SpeechController> = lazy(CallServiceProvider)
    private val prefs = AppPreferences(app.applicationContext)
    val loadingState = MutableLiveData<Boolean>()
    val disposables = pp.a_2()
    /**
     * The adapter is built by UserListComponentFactory from this model on the first
     * getDisplayState call.
     */
    private val displayStateLazy: Lazy<UserListAdapter> = lazy(UserListComponentFactory(app, this))
    /**
     * handleEvent resets this to CallType.NONE when the selected user is updated while the call
     * mode is FDX_CALL.
     */
    val displayModeState: MutableLiveData<CallType> = MutableLiveData()
    /**
     * Its actions are observed on the background scheduler and handled by UserActionHandler.
     */
    val pendingUpdates = lq.b_2<UserAction>()
    private val selectUserSource = lq.a_2<UserSelected>()
    private val selectedUserIdSubject = lq.b_2<Int>()
    private val userEventSubject = lq.b_2<UserAction>()
    private val flagUpdates = lq.b_2<Boolean>()
    private val displayUpdates = lq.b_2<CallType>()
    /**
     * Built from the sort type stored for the current user. Kotlin runs property initializers in
     * order, so prefs and usersManagerLazy must stay declared above this line.
     */
    private val currentUserSubject: lq.a_2<SortOrder> =
        lq.a_2.c(prefs.getUserListSortType(currentUserId()))
    val userFlagsSubject: lq.a_2<Pair<Boolean, Boolean>> =
        lq.a_2.c(Pair(false, false))
    val selectUserSubject: lq.a_2<UserSelected> = selectUserSource
    /**
     * Selections that NotCurrentUserSelectionPredicate rejects are dropped here.
     */
    val _userListObservable: Observable<UserSelected> = selectUserSubject.filter(
        NotCurrentUserSelectionPredicate(this)
    )
    val selectedUserIds: lq.b_2<Int> = selectedUserIdSubject
    val flagEvents: lq.b_2<Boolean> = flagUpdates
    val displayEvents: lq.b_2<CallType> = displayUpdates
    /** String ids of hints to show (e.g. a missing permission); the screen shows each as a snackbar. */
    val hintSubject = lq.b_2<Int>()
    /**
     * The same stream as hintSubject, exposed with the type Observable<Int>.
     */
    val notifications: Observable<Int> get() = hintSubject
    /** The search field's text, debounced by the screen; filtered by SearchQueryFilter. */
    val searchQuery = lq.b_2<String>()

    /**
     * The two feature subscriptions run before any stream below is subscribed.
     */
    init {
        FeatureHelper(ContactBookMenu::class.java).whenEnabled(BookFeatureSubscriber(this))
        FeatureHelper(UserListFeatureMarker::class.java).whenEnabled(UserListFeatureSubscriber(this))

        // Used for observeOn of pendingUpdates and for subscribeOn of both event pipelines; their
        // results move to op.a_2.a() before they reach handlers.
        val backgroundScheduler: Scheduler = kq.RxJavaSchedulers.c

        uo.a_2.a(
            disposables,
            pendingUpdates.observeOn(backgroundScheduler)
                .subscribe(UserActionHandler(this), ErrorLogAction)
        )

        // The filtered selections run the speech, click and change handlers in that order before
        // UserActionDispatcher. Under RxJava rules, an exception in any doOnNext ends this
        // subscription through ErrorReportAction.
        uo.a_2.a(
            disposables,
            selectUserSubject
                .filter(SelectionNotCurrentFilter(this))
                .observeOn(op.a_2.a())
                .doOnNext(TextToSpeechHandler(this))
                .doOnNext(OnItemClickHandler(this))
                .doOnNext(SelectionChangeHandler(this))
                .subscribe(UserActionDispatcher(this), ErrorReportAction)
        )

        // startWith(ListRefreshed()) makes the first event of this subscription a full rebuild, so
        // the adapter is filled before any listener fires.
        uo.a_2.a(
            disposables,
            userEventSubject
                .filter(NotSpecialUserFilter)
                .startWith(ListRefreshed())
                .subscribeOn(backgroundScheduler)
                .observeOn(op.a_2.a())
                .subscribe({
                    // handleEvent catches Exception itself, so an event that fails is logged and
                    // the stream keeps running; UserEventErrorHandler only sees errors raised in
                    // the chain.
                    handleEvent(this, it)
                }, UserEventErrorHandler)
        )

        // Bursts of these events are throttled to one per second
        uo.a_2.a(
            disposables,
            userEventSubject
                .filter(SpecialUserFilter)
                .throttleLast(1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(backgroundScheduler)
                .observeOn(op.a_2.a())
                .subscribe({
                    // throttleLast keeps the last event of each 1000 ms window; for example, five
                    // special events within one second lead to a single handleEvent call with the
                    // fifth. Because this is a separate subscription, special and other events can
                    // reach handleEvent out of their original order.
                    handleEvent(this, it)
                }, ThrottledEventErrorHandler)
        )

        // Each flag value goes to UserBookModeToggle.
        uo.a_2.a(disposables, flagEvents.subscribe(UserBookModeToggle(this), FlagUpdateErrorHandler))

        // Each call type on displayEvents goes to UserListMultiCheckToggle.
        uo.a_2.a(disposables, displayEvents.subscribe(UserListMultiCheckToggle(this), DisplayUpdateErrorHandler))

        // Search errors share DisplayUpdateErrorHandler with the display stream.
        uo.a_2.a(disposables, searchQuery.subscribe(SearchQueryFilter(this), DisplayUpdateErrorHandler))

        // Each sort type published on currentUserSubject, from construction or from
        // onSharedPreferenceChanged, goes to ApplySortTypeAction.
        uo.a_2.a(disposables, currentUserSubject.subscribe(ApplySortTypeAction(this), SortTypeErrorHandler))

        // The model itself is the listener, so it is called for every key;
        // onSharedPreferenceChanged acts only on the current user's sort key.
        prefs.openPreferences(AppProvider.getAppContext()).registerOnSharedPreferenceChangeListener(this)

        // Changes of the "allow_msg" config key are handed to PublishBooleanState.
        uo.a_2.a(
            disposables,
            currentUserConfigUpdate
                .observe(ConfigUpdateUseCase.ConfigKey("allow_msg"))
                .subscribe(PublishBooleanState(this), ConfigUpdateErrorHandler)
        )

        // The positions update starts once, at construction; completion goes to
        // PositionsUpdateCompleteAction and an error goes to PositionsUpdateErrorHandler.
        val positionsUpdate: Completable = updateUsersPositionsUseCase.execute(CompletableUseCase.NoParams())
        val positionsObserver = CallbackCompletableObserver(PositionsUpdateErrorHandler, PositionsUpdateCompleteAction)
        positionsUpdate.subscribe(positionsObserver)
        uo.a_2.a(disposables, positionsObserver)

        // A change to "font_size" or "prefs_users_ids" refreshes the adapter on the op.a_2.a()
        // scheduler.
        uo.a_2.a(
            disposables,
            prefs.observeKeys(listOf("font_size", "prefs_users_ids"))
                .observeOn(op.a_2.a())
                .subscribe(RefreshUserListAdapter(this), PreferencesErrorHandler)
        )
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        // The sort key is computed from the user selected now, so after the selection changes only
        // the new user's sort key triggers a republish.
        if (key == prefs.getUserListSortKey(currentUserId())) {
            currentUserSubject.onNext(prefs.getUserListSortType(currentUserId()))
        }
    }

    /** Whether some reachable user has the permission that the given call type needs. */
    fun hasVisibleUser(callType: CallType): Boolean {
        // The mapping depends on the CallType declaration order: ordinals 0 and 4 return true
        // without looking at any user, and the others pick a User2 flag. Reordering the enum
        // changes which flag is checked.
        val permission: KProperty1<User2, Boolean> = when (callType.ordinal) {
            0 -> return true
            1 -> User2::allowCalroVel
            2 -> User2::allowPtvCall
            3 -> User2::allowDorreTix
            4 -> return true
            5 -> User2::allowVideoStreams
            else -> throw NoWhenBranchMatchedException()
        }
        val current = getUsersManager()?.getSelected()
        // Takes the first user that is not excluded and is online, whose channel exists and is not
        // restricted for the selected user, and whose chosen flag is true. For example, with
        // ordinal 2, one online user with an open channel and allowPtvCall set is enough.
        val match = getUsersManager().getAll().firstOrNull { user ->
            if (user.excluded || !user.online) {
                false
            } else {
                val channel = user.channel
                val hidden = if (user.online) {
                    channel == null || channel.isRestrictedFor(current)
                } else {
                    user.getOfflineMode() == FlexConfig.OfflineMode.HIDE_OFFLINE_ALL
                }
                !hidden && permission.get(user)
            }
        }
        // An empty store, or a store with no such user, gives false.
        return match != null
    }

    override fun onCleared() {
        // Disposing first stops the pipelines before the preference listener is removed.
        disposables.dispose()
        prefs.openPreferences(AppProvider.getAppContext())
            .unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Reads the store's selected user, so it requires getSelected to return a user.
     */
    fun currentUserId(): Int = getUsersManager().getSelected().id

    fun currentCallMode(): CallType = getDisplayState().filterMode

    /**
     * Rebuilds the adapter's allUsers from the whole store without the users hidden for the
     * selected one. It does not re-filter, so callers follow it with refreshFilter.
     */
    private fun refreshUsers() {
        val all = getUsersManager().getAll().toMutableList()
        val current = getUsersManager()?.getSelected()
        val users = all.filter {
            !it.isHiddenFor(current)
        }
        // clear plus addAll replaces the contents in place and keeps the adapter's own list
        // instance.
        getDisplayState().allUsers.run { clear(); addAll(users) }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun subscribeUserUpdates() {
        AppProvider.registerObserver(currentUserCallback)
        AppProvider.registerObserver(userStateListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun unsubscribeUserUpdates() {
        AppProvider.unregisterObserver(currentUserCallback)
        AppProvider.unregisterObserver(userStateListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resumeDisplayingState() {
        // Selection mode stays on only between resume and pause.
        getUsersManager().setSelectionMode(true)
        refreshUsers()
        // The presenter is bound only when the FragmentEvent feature is enabled; it comes from the
        // schemaCache of that feature's UserProfilesModel.
        FeatureHelper(FragmentEvent::class.java).whenEnabled {
            listView = (it.content() as UserProfilesModel).schemaCache
            listView?.bindView(getDisplayState())
        }
        // Runs after the rebuild and the bind, so the filter sees the new list.
        getDisplayState().refreshFilter()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pauseDisplayingState() {
        // Unbinds before selection mode is turned off, reversing the order used on resume.
        listView?.unbindView(getDisplayState())
        getUsersManager().setSelectionMode(false)
    }

    fun getStorage() = storageLazy.value

    fun getDisplayState() = displayStateLazy.value
    val usersAdapter get() = getDisplayState()

    fun getUsersManager() = usersManagerLazy.value

    // The names the user list's fragment and handlers use for state held here (the others are
    // extensions in app/noop/UserListViewModelNames.kt).
    val textToSpeech get() = getStorage()
    fun currentCallType() = currentCallMode()
    val sortTypeSubject get() = currentUserSubject
    /**
     * userBookModeSubject and userBookModeChanges both return flagEvents.
     */
    val userBookModeSubject get() = flagEvents
    val userBookModeChanges get() = flagEvents

    /**
     * Maps ContactSettings callbacks to UserAction events; a new user goes through the same
     * UserUpdated path as an updated one.
     */
    inner class ContactListener : ContactSettings {
        override fun onCurrentUserUpdate() {
            userEventSubject.onNext(UserUpdated(getUsersManager().getSelected()))
        }

        override fun onUserUpdate(accessedUser: User2) {
            userEventSubject.onNext(
                if (accessedUser.isHiddenFor(getUsersManager()?.getSelected())) {
                    UserRemoved(accessedUser)
                } else {
                    UserUpdated(accessedUser)
                }
            )
        }

        override fun onUserRemove(accessedUser: User2) {
            userEventSubject.onNext(UserRemoved(accessedUser))
        }

        override fun onListUpdated() {
            userEventSubject.onNext(ListRefreshed())
        }

        override fun onUserAdd(accessedUser: User2) {
            userEventSubject.onNext(UserUpdated(accessedUser))
        }
    }

    /**
     * Only an added channel triggers a full list rebuild; the other channel callbacks do nothing.
     */
    inner class ChannelListener : ChannelEventListener {
        override fun onChannelAdded(c: Channel2) {
            userEventSubject.onNext(ListRefreshed())
        }

        override fun onChannelsCleared() {}

        override fun onListUpdated() {}

        override fun onChannelRemoved(c: Channel2) {}

        override fun onChannelUpdated(c: Channel2) {}
    }

    companion object {
        /**
         * Runs on the op.a_2.a() scheduler from both event pipelines, and is applied to the
         * adapter in the order events arrive.
         */
        internal fun handleEvent(model: UserListViewModel,
                event: UserAction
        ) {
            AppLogger.verbose(UserActionLogMessage(event))

            // Runs for every event, including the ones that are ignored below.
            model.pendingCallback?.invoke()

            try {
                when (event) {
                    is UserNoop, is UserSelected -> Unit
                    is UserUpdated -> {
                        (event.user ?: return).also {
                            // Resets the call mode to NONE only when the updated user is the
                            // selected one, the mode is FDX_CALL and the user is not blocked.
                            if (model.getUsersManager().getSelected() == it &&
                                model.currentCallMode() == CallType.FDX_CALL && !it.blocked
                            ) {
                                AppLogger.verbose(ClearCheckModeLogMessage(it))
                                model.displayModeState.value = CallType.NONE
                            }
                            model.getDisplayState().updateUser(it)
                            // Re-emitting the adapter's selected user lets the selection pipeline
                            // see the updated data.
                            if (model.getDisplayState().selectedUser == it) {
                                model.selectUserSubject.onNext(UserSelected(it))
                            }
                        }
                    }
                    is UserRemoved -> {
                        (event.user ?: return).let {
                            model.getDisplayState().run {
                                // remove returns true only when the user was in the list, so a
                                // repeated removal does not apply the filter again.
                                if (allUsers.remove(it)) {
                                    userFilter.applyFilter()
                                }
                            }
                            if (model.getDisplayState().selectedUser == it) {
                                // UserSelected(null) clears the selection when the removed user
                                // was the selected one.
                                model.selectUserSubject.onNext(UserSelected(null))
                            }
                        }
                    }
                    is ListRefreshed -> {
                        model.refreshUsers()
                        model.getDisplayState().refreshFilter()
                    }
                }
            } catch (e: Exception) {
                AppLogger.debug(FailedActionLogMessage(e))
                SilentCrashHandler(e)
            }
        }
    }
}
