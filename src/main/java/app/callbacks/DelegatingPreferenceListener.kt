/*
 * Adapts one stored target to three callbacks, casting it to the fragment or completion source
 * each one needs, so a mismatched target throws ClassCastException. The callbacks handle closing a
 * search view, copying a task result, and refreshing preference summaries.
 */
package app.callbacks

import androidx.appcompat.widget.SearchView
import androidx.preference.Preference
import app.noop.UserListFragment
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import e2e.share.E2ePreferencesFragment

public class DelegatingPreferenceListener
public constructor(private val target: Any) : Continuation<Any?, Any?>, Preference.OnPreferenceChangeListener,
		SearchView.OnCloseListener { 

	public override fun onClose(): Boolean {
		val fragment = target as UserListFragment
		fragment.searchViewActive = false
		fragment.toggleSearchDecorationVisibility()
		// Returning false lets the SearchView run its default close behaviour after the fragment
		// marks search inactive and updates its decoration.
		return false
	}

	public override fun then(task: Task<Any?>): Any? {
		val target = target as TaskCompletionSource<Any?>
		// A failed task without an exception leaves the completion source unset.
		if (task.isSuccessful) {
            target.setResult(task.result)
        } else {
            task.exception?.let(target::setException)
        }
		return null
	}

	public override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
		val fragment = target as E2ePreferencesFragment
		fragment.updateSummaries()
		// Returning true lets the preference accept and store the new value.
		return true
	}

}
