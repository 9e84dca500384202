/*
 * Builds the per-user role and status list for a StatusListListener. bindView combines all user
 * profiles with the schema, maps each user through the RoleStatusProvider to a
 * UserListStatusHolder, sorts by userId and delivers the list to onItemsLoaded on the main thread.
 * The subscription is tied to the view's lifecycle and registered with setDisposer, and unbindView
 * hands the view to emitView.
 */
package profilestatus

import android.annotation.SuppressLint
import app.channelfilter.CallbackAdapter
import app.core.LifecyclePresenter
import app.indoor.ThrowableConsumer
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.profilefields.RoleStatusProvider
import app.ptt5.SwitchConsumer
import app.ui.base.SchedulerProvider
import app.userprofile2.UserProfileDataSource
import app.userprofile2.UserProfileRepository
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfile
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfileSchema
import io.reactivex.Observable
import userprofile.UserListStatusHolder
import userprofile.UserProfileViewHolder
import userprofile2.StatusListListener

class UserListStatusPresenter(private val source: UserProfileDataSource, private val interactor: RoleStatusProvider, private val schedulers: SchedulerProvider) : LifecyclePresenter(), UserListPresenter {

    @SuppressLint("CheckResult")
    override fun bindView(view: StatusListListener) {
        // The whole list is rebuilt whenever either the profile list or the schema emits.
        Observable.combineLatest(source.getUserProfiles(), source.getSchema(), CallbackAdapter({ users: List<UserProfile>, schema: UserProfileSchema ->
                // Check if profile schema can be retrieved
                if (schema == UserProfileRepository.emptySchema) {
                    // With the placeholder schema no roles can be resolved, so the view receives
                    // an empty list.
                    emptyList()
                } else {
                    // Sorting by userId means the same users arriving in a different order yield
                    // the same list order.
                    users.map { user ->
                        val roleModel = interactor.getSelectedRole(schema, user)

                        // Status is the first selected one, or EMPTY_STATUS when none is selected;
                        // statuses A unselected, B selected and C selected yield B.
                        UserListStatusHolder(user.userId, roleModel.role, roleModel.statuses
                                .firstOrNull { it.selected }
                                ?.status
                                .let { it ?: UserProfileViewHolder.EMPTY_STATUS })
                    }.sortedWith(UserIdComparator<UserListStatusHolder>())
                }
            }, 1))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .map { @Suppress("UNCHECKED_CAST") (it as List<UserListStatusHolder>) }.compose<List<UserListStatusHolder>>(bindToLifecycle(view))
                .distinctUntilChanged()
                .subscribe(SwitchConsumer({ view.onItemsLoaded(it) }, 14), ThrowableConsumer({
                    // On an error the stream ends; the failure is logged and passed to
                    // SilentCrashHandler.
                    AppLogger.verbose { "Failed to populate profile status: $it" }
                    SilentCrashHandler(it)
                }, 10))
                .let { setDisposer(it) }
    }

    /**
     * Passes the view to emitView.
     */
    override fun unbindView(view: StatusListListener) {
        emitView(view)
    }
}
