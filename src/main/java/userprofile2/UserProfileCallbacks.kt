/*
 * Callback contract reporting a chosen menu entry, or a selected role and status pair.
 */
package userprofile2

import app.feature.MenuEntry
import userprofile.Role
import userprofile.Status

interface UserProfileCallbacks {

    public abstract fun onResult(
        menu: MenuEntry?
    ): Unit

    public abstract fun onSelected(
        role: Role?,
        status: Status?
    ): Unit

}
