/*
 * Holds the state behind a user profile list: a stream of selected user ids, a selected index and
 * three volatile caches, alongside two background subscriptions started in init. User emissions
 * from gatewayHelper are switch-mapped with initialIndex, and the profile schema is fetched
 * through its use case. Both subscriptions run on the io scheduler, deliver their results on a
 * second scheduler and are kept in disposables. UserSelectionListener turns contact add, remove
 * and update events into new selection sets.
 */
package app.userprofile

import app.connection2.AppProvider
import app.contacts.ContactSettings
import app.contacts.ContactStore
import app.emergency9.EmergencyApi
import app.feature.MenuEntry
import app.log.AppLogger
import app.model.User2
import app.profilefields.RoleStatusHolder
import profilestatus.DrawerProfilePresenter
import profilestatus.StatusPresenter
import profilestatus.UserListPresenter
import app.rx.ext.addDisposable
import app.schema.UserProfileSchemaUseCase
import app.ui.base.DefaultSchedulerProvider
import app.ui.base.SchedulerProvider
import app.userprofile2.UserProfileDataSource
import usecase.ObservableUseCase

internal class UserProfilesModel(
    gatewayHelper: EmergencyApi,
    getSchemaUseCase: UserProfileSchemaUseCase,

    val itemFactory: (quickstatusid: Int) -> MenuEntry,
    val position: Int,
    initialIndex: Int,

    ) : UserProfileListener {
    /**
     * AppProvider.app must already be set when this is constructed; the !! throws otherwise.
     */
    @Suppress("JoinDeclarationAndAssignment")
    private val settingsService: ContactStore = AppProvider.app!!.get(ContactStore::class.java)

    /**
     * The lateinit collaborators must be assigned before anything reads them, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var profileRepository: UserProfileDataSource

    lateinit var membershipStore: app.settings.memberprofile.Profile

    lateinit var userRoleMapper: RoleStatusHolder

    /**
     * Volatile, so a value written on one thread is seen by the others.
     */
    @Volatile
    var profileCache: DrawerProfilePresenter? = null

    @Volatile
    var roleCache: StatusPresenter? = null

    @Volatile
    var schemaCache: UserListPresenter? = null

    internal val schedulers: SchedulerProvider = DefaultSchedulerProvider()
    internal val userListener = UserSelectionListener()
    /**
     * Starts as an empty set; updateSelection reads it with d() and emits replacements.
     */
    internal val selectedUserIds = lq.a_2.c(emptySet<Int>())
    /**
     * Starts at -1.
     */
    internal val selectedIndex = lq.a_2.c(-1)
    private val disposables = pp.a_2()


    init {
        AppLogger.verbose(SpinnerKeyListener)

        // switchMap drops the work for the previous user emission whenever a new one arrives.
        disposables.addDisposable(
            gatewayHelper.observeUser()
                .doOnSubscribe(MessageStore(this))
                .switchMap(MapSettings(this, initialIndex))
                .subscribeOn(schedulers.io2())
                .observeOn(op.a_2.a())
                .subscribe(BeaconMapController(this), MessageAdapter(this))
        )

        disposables.addDisposable(
            getSchemaUseCase.execute(ObservableUseCase.NoParams())
                .subscribeOn(schedulers.io2())
                .observeOn(op.a_2.a())
                .subscribe(ActionModeCallback(this), CaptureConfigs)
        )


    }

    /**
     * Add and update follow the user's checked flag, removal always drops the id, and current-user
     * and list events are ignored.
     */
    inner class UserSelectionListener : ContactSettings {
        override fun onUserAdd(user: User2) {
            updateSelection(user.id, user.checked)
        }

        override fun onUserRemove(user: User2) {
            updateSelection(user.id, false)
        }

        override fun onUserUpdate(user: User2) {
            updateSelection(user.id, user.checked)
        }

        override fun onCurrentUserUpdate() {}
        override fun onListUpdated() {}

        // user id 1 is never kept in the selection
        private fun updateSelection(userId: Int, checked: Boolean) {
            // Copies into a new set so the set emitted before is not changed. Example: {3} with
            // user 5 checked gives {3, 5}, and then 5 unchecked gives {3} again.
            val current = selectedUserIds.d()!!.toMutableSet()
            if (checked && userId != 1) {
                current.add(userId)
            } else {
                current.remove(userId)
            }
            selectedUserIds.onNext(current)
        }
    }
}
