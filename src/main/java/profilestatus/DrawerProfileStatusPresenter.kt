/*
 * Drives the drawer's profile header for a bound UserProfileCallbacks view. bindView opens two
 * subscriptions, each tied to the view's lifecycle and registered through setDisposer: one
 * forwards entries from dispatchAction to view.onResult, and one turns the profile and schema into
 * the selected role and status for view.onSelected. Both do their work on the io scheduler and
 * deliver on the main thread. unbindView hands the view to emitView.
 */
package profilestatus

import android.annotation.SuppressLint
import app.adapters.MultiTypeFunction
import app.beacon3.CallbackConsumer
import app.callbacks.DelegatingMenuListener
import app.core.LifecyclePresenter
import app.events.ActionConsumer
import app.events.ConsumerPredicateAdapter
import app.feature.MenuEntry
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.profilefields.RoleStatusProvider
import app.ui.base.SchedulerProvider
import app.userprofile2.UserProfileDataSource
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfile
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfileSchema
import lq.b_2
import io.reactivex.Observable
import userprofile.RoleModel
import userprofile.UserProfileViewHolder
import userprofile2.UserProfileCallbacks

class DrawerProfileStatusPresenter(
    private val source: UserProfileDataSource,
    private val interactor: RoleStatusProvider,
    private val offset: Int,
    private val limit: Int,
    private val schedulers: SchedulerProvider
) : LifecyclePresenter(), DrawerProfilePresenter {
    /**
     * Carries entries from dispatchAction to the subscription that bindView creates.
     */
    private val actionSubject = b_2<MenuEntry>()

    @SuppressLint("CheckResult")
    override fun bindView(view: UserProfileCallbacks) {
        // Results are delivered on the main thread so onResult can touch the view.
        actionSubject.compose<MenuEntry>(bindToLifecycle<MenuEntry>(view))
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.mainThread())
            .subscribe(CallbackConsumer({
                view.onResult(it as MenuEntry?)
            }, 14), ActionConsumer({
                // On an error the RxJava stream ends, so later dispatched entries no longer reach
                // the view; the failure is only logged and passed to SilentCrashHandler.
                AppLogger.verbose { "Failed to navigate to user profile: $it" }
                SilentCrashHandler(it)
            }, 14)).let { setDisposer(it) }
        // Recomputes whenever either the profile page for offset and limit or the schema emits;
        // distinctUntilChanged drops a role result equal to the previous one. The shown status is
        // the first one marked selected, or EMPTY_STATUS when none is.
        Observable.combineLatest(source.getUserProfile(offset, limit), this.source.getSchema(), DelegatingMenuListener({ userProfile: UserProfile, userSchema: UserProfileSchema ->
                interactor.getSelectedRole(userSchema, userProfile)
            }))
            .distinctUntilChanged()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.mainThread())
            .map { it as RoleModel }.compose<RoleModel>(bindToLifecycle<RoleModel>(view))
            .subscribe(MultiTypeFunction({ roleModel: RoleModel ->
                view.onSelected(roleModel.role, roleModel.statuses
                    .firstOrNull({ it.selected })?.status
                    .let({ it ?: UserProfileViewHolder.EMPTY_STATUS }))
            }, 14), ConsumerPredicateAdapter({ e ->
                AppLogger.verbose {
                    "Failed to populate profile status: $e"
                }
                SilentCrashHandler(e)
            }, 14)).let { setDisposer(it) }

    }

    /**
     * Queued into actionSubject, so it only reaches a view through the subscription made in
     * bindView.
     */
    override fun dispatchAction(action: MenuEntry) {
        actionSubject.onNext(action)
    }

    /**
     * Passes the view to emitView.
     */
    override fun unbindView(view: UserProfileCallbacks) {
        emitView(view)
    }
}
