/*
 * Presents one user's profile and, when that user is the current one, their role and status
 * choices. updateStatus loads the profile and schema together and turns them into profile entries
 * and role models, which are held in behavior subjects that the view observes on the main thread.
 * It also wires the fragment's status listener, which sends a "Status" update and, if the returned
 * profile agrees, rebuilds the role models with the new status selected. The load path and the
 * listener share selectedUserProfile and isUpdatingStatus, so a status pick does nothing until
 * updateStatus has run and its load has emitted.
 */
package profilestatus

import android.annotation.SuppressLint
import app.core.LifecyclePresenter
import app.disposables.CompositeDisposable
import app.log.AppLogger
import app.log.CrashSilentHandler
import app.profilefields.ProfileEntryResolver
import app.profilefields.RoleStatusProvider
import io.reactivex.Observable
import app.rx.ext.addDisposable
import app.subjects.BehaviorSubject
import app.subjects.Subject
import app.ui.base.SchedulerProvider
import app.userprofile2.UserProfileDataSource
import app.userprofile2.UserProfileRepository
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfile
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfileSchema
import com.norvivex.flex.ctech.R
import userprofile.ProfileEntry
import userprofile.ProfileOption
import userprofile.RoleModel
import userprofile.Status
import userprofile.StatusModel
import userprofile2.UserProfileFragment
import userprofile2.UserProfileView

class UserProfileStatusPresenter(
    private val profileService: UserProfileDataSource,
    private val roleMapper: RoleStatusProvider,
    private val profileMapper: ProfileEntryResolver,
    private val roleId: Int,
    private val profileType: Int,
    private val schedulerProvider: SchedulerProvider
) : LifecyclePresenter(), MessageReceiver {

    /**
     * Written by each combined load emission and cleared by showStatus; while it is null the
     * listener rejects status picks.
     */
    private var selectedUserProfile: UserProfile? = null
    /**
     * Set just before a status request and reset on any of its notifications, so only one update
     * runs at a time.
     */
    var isUpdatingStatus = false
    private val updateMessageSubject = Subject<Int>()
    /**
     * A behavior subject keeps the latest role list, so the listener can check hasValue and read
     * value with !!.
     */
    private val rolesSubject = BehaviorSubject<List<RoleModel>>()
    private val profileSubject = BehaviorSubject<List<ProfileEntry>>()
    /**
     * Holds only the status update requests; stop clears them.
     */
    private val disposables = CompositeDisposable()

    @SuppressLint("CheckResult")
    override fun updateStatus(view: UserProfileView, userId: Int) {
        // Messages are string resource ids, and the filter passes only positive ids on to
        // showMessage.
        disposer = updateMessageSubject
            .compose(bindToLifecycle(view))
            .filter { it > 0 }
            .observeOn(schedulerProvider.mainThread())
            .subscribe(view::showMessage, { CrashSilentHandler(it) })

        (view as UserProfileFragment).statusListener = {
            AppLogger.verbose { "StatusItem selected: $it" }
            val n = selectedUserProfile
            if (isUpdatingStatus) {
                // A pick made while a request is running is dropped, and the user is told an
                // update is in progress.
                AppLogger.verbose { "Unable to update status, already updating" }
                updateMessageSubject.onNext(R.string.userprofile_status_change_updating)
            } else {
                // rolesSubject is only filled for the current user, so this branch never runs when
                // viewing someone else's profile.
                if (rolesSubject.hasValue() && n != null) {
                    // Only Status items are handled; any other item type is ignored.
                    when (it) {
                        is Status -> {
                            val s = it
                            isUpdatingStatus = true

                            disposables.addDisposable(
                                profileService.updateUserProfiles(
                                    n.userId,
                                    n.serverId,
                                    mapOf(Pair("Status", s.name.orEmpty()))
                                ).doOnEach {
                                    // doOnEach fires for success and error alike, so the flag is
                                    // reset either way.
                                    isUpdatingStatus = false
                                }.doOnDispose(ClearFlagRunnable(this))
                                    .subscribe({ profile ->
                                        if (profile.profile["Status"] == s.name) {
                                            // Counts as success only if the server's returned
                                            // "Status" equals the picked name. Each role is then
                                            // rebuilt with its own selection, and only statuses
                                            // equal to the pick are marked. For statuses
                                            // [Available, Busy] and a Busy pick, the result is
                                            // [false, true].
                                            rolesSubject.onNext(
                                                rolesSubject.value!!.map { roleModel ->
                                                    RoleModel(
                                                        roleModel.role,
                                                        roleModel.selected,
                                                        roleModel.statuses.map {
                                                            StatusModel(
                                                                it.status,
                                                                it.status == s
                                                            )
                                                        }
                                                    )
                                                }
                                            )
                                        } else {
                                            AppLogger.verbose {
                                                "Error updating selected status to: ${s.name}, updated status is: ${profile.profile["Status"]}"
                                            }
                                            // For example, if the server returns "Available" after
                                            // a Busy pick, the roles stay unchanged and the
                                            // failure message is shown.
                                            updateMessageSubject.onNext(R.string.userprofile_status_change_failed)
                                        }
                                    }, {
                                        CrashSilentHandler(it)
                                        AppLogger.verbose { "Error updating selected status: $it" }
                                    })
                            )
                        }
                    }
                } else {
                    AppLogger.verbose { "Unable to select statusItem ($it)! rolesSubject.hasValue == ${rolesSubject.hasValue()}, selectedUserProfile == $n" }
                }
            }
        }

        // combineLatest first emits once both sources have emitted, then again whenever either one
        // emits. Each emission reruns this block, which overwrites selectedUserProfile and may
        // publish roles again.
        val schema = Observable.combineLatest(
            profileService.getUserProfile(userId, profileType),
            profileService.getSchema(),
            { userProfile: UserProfile, userSchema: UserProfileSchema ->
                selectedUserProfile = userProfile
                val isMe = userId == roleId
                if (isMe) { // only take roles for current user profile
                    // For the current user, an empty schema closes the view instead of publishing
                    // roles, but entries are still resolved below.
                    if (userSchema != UserProfileRepository.emptySchema) {
                        rolesSubject.onNext(roleMapper.getRolesWithStatuses(userSchema, userProfile))
                    }
                    else {
                        view.close()
                    }
                }

                // The last argument is true only when the profile shown belongs to someone else.
                profileMapper.resolveEntries(userSchema, userProfile, !isMe)
            }
        )
            .compose(bindToLifecycle(view))

        disposer = schema.subscribe(
            { profileSubject.onNext(it) },
            {
                AppLogger.verbose { "Failed to set profile: $it" }
                CrashSilentHandler(it)
            }
        )

        // distinctUntilChanged skips redrawing when the resolved entries equal the previous list.
        disposer = profileSubject
            .compose(bindToLifecycle(view))
            .distinctUntilChanged()
            .observeOn(schedulerProvider.mainThread())
            .subscribe(
                { view.showProfileEntries(it) },
                {
                    AppLogger.verbose { "Failed to populate profile: $it" }
                    CrashSilentHandler(it)
                }
            )


        // The filter checks the own-profile condition again, so role and status widgets are only
        // shown for the current user.
        disposer = rolesSubject
            .compose(bindToLifecycle(view))
            .filter { userId == roleId }
            .distinctUntilChanged()
            .observeOn(schedulerProvider.mainThread())
            .subscribe(
                { roleModels ->
                    val selectedRole = roleModels.find { it.selected }

                    // showRole receives null when no role model is marked selected.
                    view.showRole(selectedRole?.role)

                    // Statuses are shown only when a role is selected, with EMPTY_STATUS passed
                    // when none of its statuses is marked.
                    selectedRole?.let { roleModel ->
                        view.showStatuses(roleModel.role.statuses, roleModel.statuses.find { it.selected }?.status ?: ProfileOption.EMPTY_STATUS)
                    }
                },
                {
                    AppLogger.verbose { "Failed to set profile status: $it" }
                    CrashSilentHandler(it)
                }
            )
    }

    override fun showStatus(view: UserProfileView) {
        // Clearing the profile makes the listener reject picks until the next load emits.
        selectedUserProfile = null

        emitView(view)
    }

    override fun stop() {
        // Pending status requests are disposed before the base stop runs.
        disposables.clear()

        super.stop()
    }
}
