package profilestatus

import userprofile2.UserProfileView

/**
 * Contract for showing a single user's status. The userId passed to bindView selects which user is
 * shown.
 */
interface StatusPresenter {
    /**
     * Binds the view that shows the status of the given user.
     * @param view The view to bind.
     * @param userId The user whose status is shown.
     */
    fun bindView(view: UserProfileView, userId: Int) = updateStatus(view, userId)

    /** The profile screen's name for [bindView]: shows the given user's status and roles. */
    fun updateStatus(view: UserProfileView, userId: Int)

    /**
     * Unbinds the given view.
     * @param view The view to unbind.
     */
    fun unbindView(view: UserProfileView) = showStatus(view)

    /** The profile screen's name for [unbindView]: drops the shown profile and detaches the view. */
    fun showStatus(view: UserProfileView)

    /**
     * Stops and cleans-up all resources.
     */
    fun stop()
}
