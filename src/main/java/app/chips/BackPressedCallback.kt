package app.chips

import androidx.fragment.app.FragmentActivity
import app.feature.SelectionActionMode
import java.lang.ref.WeakReference

class BackPressedCallback(
        val fragment: TaskListFragment,
        val activity: WeakReference<FragmentActivity>
) : SelectionActionMode.OnClearListener {

    /**
     * Backs out of the activity when the fragment is still added and the activity is still referenced.
     */
    override fun onCleared() {
        if (fragment.isAdded) {
            activity.get()?.onBackPressed()
        }
    }
}
