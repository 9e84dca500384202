package app.dialogs

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * One dialog on the DialogManager's stack. Entries are equal by tag and class; the bundle and the
 * shown flag don't count.
 */
class DialogEntry(
    val tag: String?,
    val fragmentClass: Class<out Fragment>,
    val bundle: Bundle? = null,
) {
    var topIsShown = false

    override fun equals(other: Any?) =
        other is DialogEntry && other.tag == tag && other.fragmentClass == fragmentClass

    override fun hashCode() = 31 * (tag?.hashCode() ?: 0) + fragmentClass.hashCode()
}
