package profilestatus

import userprofile2.StatusListListener

/**
 * Contract for presenters that supply status lists to a StatusListListener. stop releases all of
 * their resources.
 */
interface UserListPresenter {
    /**
     * Binds the view that should handle actions and events.
     * @param view The view to bind.
     */
    fun bindView(view: StatusListListener)

    /**
     * Unbinds the given view.
     * @param view The view to unbind.
     */
    fun unbindView(view: StatusListListener)

    /**
     * Stops and cleans-up all resources.
     */
    fun stop()
}
