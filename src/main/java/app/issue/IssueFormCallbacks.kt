/*
 * Bundles three callbacks behind one untyped owner, and each callback casts owner to the type it
 * needs. An instance therefore works only for the callback that matches the owner's real class,
 * and any other call throws ClassCastException. b stores the provider's value into the owner.
 * accept opens an emergency screen in the main drawer. perform copies the issue form's widgets
 * into the issue, writes the last known location as a note, and then asks the task service to
 * update the issue.
 */
package app.issue

import android.content.Context
import android.util.Log
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.AppCompatSpinner
import com.norvivex.flex.app.main.view.IMainDrawer
import com.norvivex.flex.ctech.R
import app.util.KeyboardUtils
import app.lwp.LwpBaseFragment
import app.taskmanager2.NewTaskManagerAdapter
import app.feature.ItemAction
import app.issuedetails.IssueDetailsFragment
import app.issuedetails.LabeledSpinnerModel
import app.emergency11.EmergencyController
import io.reactivex.functions.Consumer

class IssueFormCallbacks(
    private val owner: Any,
) : d1.a_2.a_3<a_2>, ItemAction, Consumer<Any?> {

    override fun b(provider: d1.b_2<a_2>) {
        (owner as d_2).run {
            // The debug line is written only when that tag is loggable at DEBUG, and the
            // provider's value is stored either way.
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null as Throwable?)
            }

            b.set(provider.get())
        }
    }

    override fun accept(t: Any?) {
        (owner as LwpBaseFragment).run {
            val callMessage = t as EmergencyController

            val menuItem = callMessage.emergencyFragment
            if (menuItem != null) {
                (activity as IMainDrawer).selectItem(menuItem, false)
            }
        }
    }

    override fun perform(context: Context) {
        (owner as IssueDetailsFragment).run {
            // The keyboard is hidden first, even when the method then returns early because there
            // is no task service.
            activity?.let { KeyboardUtils.setKeyboardVisible(it, false) }

            val taskManager = feature?.taskService ?: return
            // When disconnected, nothing is written to the issue and only a toast is shown, and
            // only if the fragment still has a context.
            if (taskManager.isConnected()) {
                val fieldViewsNonNull = issue ?: return

                // Each standard field is copied only if fieldViews holds a view under its
                // localized label. The percent label must parse as an Int or toInt throws
                // NumberFormatException; for example, "50" stores 50.
                val percentView = fieldViews[getString(R.string.process_percent)]
                if (percentView != null) {
                    fieldViewsNonNull.setProcessPercent(
                        ((percentView as AppCompatSpinner).selectedItem as LabeledSpinnerModel).label.toInt()
                    )
                }

                val statusView = fieldViews[getString(R.string.status)]
                if (statusView != null) {
                    val statusName = ((statusView as AppCompatSpinner).selectedItem as LabeledSpinnerModel).label
                    // Status is matched by name, so a label with no matching status stores id 0.
                    val status = NewTaskManagerAdapter.statuses.firstOrNull { it.name == statusName }
                    fieldViewsNonNull.setStatusId(status?.id ?: 0)
                }

                val priorityView = fieldViews[getString(R.string.priority)]
                if (priorityView != null) {
                    fieldViewsNonNull.setPriority(
                        ((priorityView as AppCompatSpinner).selectedItem as LabeledSpinnerModel).label
                    )
                }
                val trackerView = fieldViews[getString(R.string.tracker)]
                if (trackerView != null) {
                    fieldViewsNonNull.setTracker(
                        ((trackerView as AppCompatSpinner).selectedItem as LabeledSpinnerModel).label
                    )
                }

                // Custom fields are filled on the issue that findIssue returns for the same id,
                // and a null result skips them. A checkbox is stored as "true" or "false", and a
                // view of any other type leaves the value as it was.
                feature!!.taskService!!.findIssue(fieldViewsNonNull.id)?.run {
                    customFields?.forEach { cf ->
                        if (fieldViews.containsKey(cf.name)) {
                            when (val view = fieldViews[cf.name]) {
                                is EditText -> cf.value = view.text.toString()
                                is CheckBox -> cf.value = view.isChecked.toString()
                                is AppCompatSpinner -> cf.value = (view.selectedItem as LabeledSpinnerModel).label
                            }
                        }
                    }
                }


                // Добавление данных GPS
                val location = store.getLastLocation()
                // A location of 55.75, 37.61 gives the note "55.75,37.61". A custom field named
                // GPS, if present, then takes notes as read after setNote, and with no location
                // this step is skipped.
                if (location != null) {
                    feature!!.taskService!!.findIssue(fieldViewsNonNull.id)?.run {
                        setNote("${location.latitude},${location.longitude}")
                        if (customFields != null) {
                            customFields.firstOrNull { it.name == "GPS" }?.value = notes
                        }
                    }
                }


                // Runs after every edit above, using the id of the form's issue.
                feature!!.taskService!!.updateIssue(fieldViewsNonNull.id)
            } else {
                val fragmentContext = this.context
                if (fragmentContext != null) {
                    Toast.makeText(
                        this.context,
                        fragmentContext.getString(R.string.network_not_connected),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

        }

    }


}
