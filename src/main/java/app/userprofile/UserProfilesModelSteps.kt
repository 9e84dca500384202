package app.userprofile

import app.connection.ConnectionGatewayManager
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.profilefields.DefaultRoleStatusProvider
import app.profilefields.FilteredEntryResolver
import app.profilefields.RoleStatusHolder
import app.userprofile2.UserProfileRepository
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfileSchema
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import profilestatus.DrawerProfileStatusPresenter
import profilestatus.UserListStatusPresenter
import profilestatus.UserProfileStatusPresenter

/** Logged when the profiles model starts. */
internal object SpinnerKeyListener : () -> String {
    override fun invoke() = "UserProfilesModel init"
}

/**
 * On subscribing to the gateway: the profile helpers are made (role parser, entry resolver) and the
 * model starts following the checked users, whose profiles the repository loads.
 */
internal class MessageStore(private val model: UserProfilesModel) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        val gson = m1.GsonMapper()
        model.userRoleMapper = RoleStatusHolder(DefaultRoleStatusProvider(gson))
        model.membershipStore = FilteredEntryResolver(gson)
        AppProvider.registerObserver(model.userListener)
    }
}

/** Each gateway connection gets its profile repository (over the checked users and the schema id, from [initialIndex] on). */
internal class MapSettings(
    private val model: UserProfilesModel,
    private val initialIndex: Int
) : Function<ConnectionGatewayManager, Observable<UserProfileRepository>> {
    override fun apply(gateway: ConnectionGatewayManager): Observable<UserProfileRepository> {
        model.selectedIndex.onNext(initialIndex)
        val repository = UserProfileRepository(
            gateway.getUserProfileApi(),
            model.selectedUserIds,
            AppProvider.getAppContext().resources,
            model.selectedIndex
        )
        return Observable.just(repository)
    }
}

/**
 * A new repository: the drawer header, profile screen and user list presenters are made over it,
 * for the logged-in user on the model's server ([UserProfilesModel.position]).
 */
internal class BeaconMapController(private val model: UserProfilesModel) : Consumer<UserProfileRepository> {
    override fun accept(repository: UserProfileRepository) {
        model.profileRepository = repository
        val roles = model.userRoleMapper.provider
        val selfId = AppProvider.getApp().get(ContactStore::class.java).getSelected().id
        (model.profileCache as? DrawerProfileStatusPresenter)?.stop()
        model.roleCache?.stop()
        model.schemaCache?.stop()
        model.profileCache = DrawerProfileStatusPresenter(repository, roles, selfId, model.position, model.schedulers)
        model.roleCache = UserProfileStatusPresenter(repository, roles, model.membershipStore, selfId, model.position, model.schedulers)
        model.schemaCache = UserListStatusPresenter(repository, roles, model.schedulers)
    }
}

/** A failed profile pipeline is logged and reported without crashing. */
internal class MessageAdapter(private val model: UserProfilesModel) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        AppLogger.verbose { "UserProfilesModel gateway error: ${error.message} (repository ready: ${model.roleCache != null})" }
        SilentCrashHandler(error)
    }
}

/** A loaded profile schema: the profile presenters read it from the repository, so it is only logged. */
internal class ActionModeCallback(private val model: UserProfilesModel) : Consumer<UserProfileSchema> {
    override fun accept(schema: UserProfileSchema) {
        AppLogger.verbose { "UserProfilesModel schema fields=${schema.metaInfo.keys} presenters=${model.schemaCache != null}" }
    }
}

/** Reports a failed schema load without crashing. */
internal object CaptureConfigs : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        SilentCrashHandler(error)
    }
}
