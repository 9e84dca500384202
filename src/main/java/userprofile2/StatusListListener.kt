/*
 * Callback contract for receiving a loaded, nullable list of nullable status holders.
 */
package userprofile2

import userprofile.UserListStatusHolder

interface StatusListListener {

    public abstract fun onItemsLoaded(
        items: List<UserListStatusHolder?>?
    ): Unit

}
