/*
 * Shows a yes/no confirmation for changing a call request's priority, reusing an edit dialog with
 * its input field hidden. The priority comes from the fragment arguments or a saved bundle and
 * picks one of two messages. It is written back on save so that it survives recreation. Two
 * singleton function objects call onDismissed or onChanged on a callback they are given.
 */
package com.norvivex.flex.features.call_request.ui

import android.os.Bundle
import android.view.View
import app.feature.FeatureHelperContract
import app.listeners2.DismissCallback
import app.listeners2.SelectionCallback
import app.navigation.Navigator
import com.norvivex.flex.app.YesNoEditDialogFragment
import com.norvivex.flex.ctech.R
import app.statusmessages.featureParametersOf
import koin.KoinComponent
import org.koin.core.component.inject
import app.connection2.AppProvider
import app.callrequest.CallRequestDismissal
import app.callrequest.CallRequestSelection
import app.callrequest.FragmentClickListener
import app.callrequest.ViewClickListener

/**
 * Positive button closes the dialog and detaches the call-request feature of the other priority
 * (DismissCallback for priority 0, SelectionCallback otherwise). Negative button only closes it.
 */
class ChangePriorityConfirmDialog : YesNoEditDialogFragment(), KoinComponent {

    /**
     * Resolved through AppProvider on first access, unlike the two Koin-injected fields below.
     */
    val callRequestService: Navigator by lazy { AppProvider.getService(Navigator::class.java) }

    /**
     * Koin's inject delegate resolves these on first use, with the callback class passed as the
     * resolution parameters.
     */
    val inputService: FeatureHelperContract<CallRequestSelection> by inject { featureParametersOf(SelectionCallback::class.java) }
    val outputService: FeatureHelperContract<CallRequestDismissal> by inject { featureParametersOf(DismissCallback::class.java) }

    var priority: Int = DEFAULT_PRIORITY

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("ARGS_PRIORITY", priority)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitle(R.string.call_request_priority_dialog)

        // Arguments take precedence over the saved bundle. A bundle without the key still yields 0
        // from getInt, so priority falls back to DEFAULT_PRIORITY either way.
        val args = arguments ?: savedInstanceState

        priority = args?.getInt("ARGS_PRIORITY") ?: DEFAULT_PRIORITY

        // Priority 0 selects the high-priority message; any other value, for example 2, selects
        // the normal one.
        if (priority == DEFAULT_PRIORITY) {
            setTextResource(R.string.call_request_priority_message_high_dialog)
        } else {
            setTextResource(R.string.call_request_priority_message_normal_dialog)
        }

        setYesButton(R.string.call_request_priority_yes_dialog, ViewClickListener(this, 0))

        setNoButton(R.string.call_request_priority_cancel_dialog, FragmentClickListener(this, 0))
        setEditVisible(false)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // This runs after onViewCreated, and when a bundle exists its saved value replaces
        // priority.
        if (savedInstanceState != null) {
            priority = savedInstanceState.getInt("ARGS_PRIORITY")
        }
    }

    companion object {
        const val DEFAULT_PRIORITY = 0
    }

    object OnActionB : (DismissCallback) -> Unit {
        override fun invoke(feature: DismissCallback) = feature.onDismissed()
    }

    object OnActionC : (SelectionCallback) -> Unit {
        override fun invoke(feature: SelectionCallback) = feature.onChanged()
    }
}
