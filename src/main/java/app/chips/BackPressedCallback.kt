package app.chips

import androidx.fragment.app.FragmentActivity
import app.feature.SelectionActionMode
import java.lang.ref.WeakReference

class BackPressedCallback(
        val fragment: TaskListFragment,
        val activity: WeakReference<FragmentActivity>
) : SelectionActionMode.OnClearListener {

    /**
     * Backs out of the activity when x1 allows it and the activity is still referenced.
     */
    override fun onCleared() {
        if (fragment.x1()) {
            activity.get()?.onBackPressed()
        }
    }
}
