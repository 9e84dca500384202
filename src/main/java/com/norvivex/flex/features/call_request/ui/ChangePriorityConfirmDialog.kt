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

/**
 * Positive button applies the priority through Navigator and then notifies the SelectionCallback
 * helper. Negative button only notifies the DismissCallback helper.
 */
class ChangePriorityConfirmDialog : YesNoEditDialogFragment(), KoinComponent {

    val callRequestService: Navigator by lazy { AppProvider.getService(Navigator::class.java) }

    val inputService: FeatureHelperContract by inject { featureParametersOf(SelectionCallback::class.java) }
    val outputService: FeatureHelperContract by inject { featureParametersOf(DismissCallback::class.java) }

    var priority: Int = DEFAULT_PRIORITY

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Same key as the fragment arguments, so both can be read back with one lookup.
        outState.putInt("ARGS_PRIORITY", priority)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitle(R.string.call_request_priority_dialog)

        // Fragment arguments take precedence. Saved state is read here only when no arguments were
        // set.
        val args = arguments ?: savedInstanceState

        // Bundle.getInt returns 0 for a missing key, which equals DEFAULT_PRIORITY, so an absent
        // value behaves as the default.
        priority = args?.getInt("ARGS_PRIORITY") ?: DEFAULT_PRIORITY

        // DEFAULT_PRIORITY (0) picks the high-priority message; any other value picks the normal
        // one.
        if (priority == DEFAULT_PRIORITY) {
            setTextResource(R.string.call_request_priority_message_high_dialog)
        } else {
            setTextResource(R.string.call_request_priority_message_normal_dialog)
        }

        setYesButton(R.string.call_request_priority_yes_dialog) {
            callRequestService.setCallRequestPriority(priority)
            inputService.onAction { it.onDismissed() }
        }

        setNoButton(R.string.call_request_priority_cancel_dialog) {
            outputService.onAction { it.onChanged() }
        }
        setEditVisible(false)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            // This runs after onViewCreated, so a saved value replaces the one read from arguments
            // for the positive button, but the message chosen earlier is not re-evaluated.
            priority = savedInstanceState.getInt("ARGS_PRIORITY")
        }
    }

    companion object {
        const val DEFAULT_PRIORITY = 0
    }
}
