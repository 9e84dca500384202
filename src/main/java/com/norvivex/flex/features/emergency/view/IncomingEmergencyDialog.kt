/*
 * Shows an incoming emergency as a dialog with a video player, an events list, an action button
 * and a push-to-talk button. Its EmergencyViewModel is built from the fragment arguments. Once the
 * view exists, the list, the buttons and three LiveData observers are wired, and the observers
 * follow the view lifecycle. When listening turns off, the dialog closes itself through
 * EmergencyDismissHandler.
 */
package com.norvivex.flex.features.emergency.view

import app.contacts.getCurrentUser
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvivex.flex.legacy.databinding.DialogIncomingEmergencyBinding
import emergency2.BindDataMessage
import emergency2.CurrentEventUpdate
import emergency2.EmergencyViewModel
import emergency2.EventsListUpdate
import emergency.LongClickHandler
import emergency2.OnItemSelectedReference
import app.ptt5.MediaKeyDialogFragment
import app.log.AppLogger
import navigation.Navigator
import org.koin.android.viewmodel.ext.android.viewModel
import params.argumentsOf
import app.connection2.AppProvider
import app.model.videoEnableQuality
import unnamed.ActionClickListener

class IncomingEmergencyDialog : MediaKeyDialogFragment() {
    companion object {
        /**
         * Finishes the dialog through the Navigator, and does nothing when no Navigator is
         * available.
         */
        fun dismissDialog() {
            AppProvider.getComponent(Navigator::class.java)?.finish(IncomingEmergencyDialog::class.java)
        }
    }

    /**
     * The first argument is the initial event id, or -1 when none is given. The second is true
     * only when an id is given and the journal flag is set. For example, id 42 with the flag gives
     * (42, true), while no id gives (-1, false) whatever the flag says.
     */
    val viewModel by viewModel<EmergencyViewModel> {
        argumentsOf(
            arguments?.getLong("incoming_emergency_args_initial_event_id") ?: -1L,
            (arguments?.getLong("incoming_emergency_args_initial_event_id") ?: -1L) != -1L
                    && (arguments?.getBoolean("incoming_emergency_args_open_event_journal") ?: false)
        )
    }

    private var binding: DialogIncomingEmergencyBinding? = null
    /**
     * Throws when called outside the span from onCreateView to onDestroyView.
     */
    fun getBinding(): DialogIncomingEmergencyBinding = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogIncomingEmergencyBinding.inflate(inflater, container, false)

        with (binding!!.viewIncomingEmergencyVideoPlayer) {
            setIMediaConnectionProvider(viewModel.mediaConnectionGetter)
            // The current user's showHint value is passed to the player together with the hint
            // container.
            val physicalSize = viewModel.userManager.getCurrentUser().videoEnableQuality.showHint
            setDebugHint(physicalSize, binding!!.llDebugHintContainer)
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.eventsList.listener = OnItemSelectedReference(this)
        binding!!.btnAction.setOnClickListener(ActionClickListener(this, 2))
        binding!!.btnPtt.setOnLongClickListener(LongClickHandler)

        AppLogger.warning(BindDataMessage)

        // The observers use viewLifecycleOwner so they stop when the view is destroyed; a false
        // listening value dismisses this dialog.
        viewModel.listeningEnabledData.observe(viewLifecycleOwner, EmergencyDismissHandler::invoke)
        viewModel.eventsMediator.observe(viewLifecycleOwner, EventsListUpdate(this))
        viewModel.selectedEventData.observe(viewLifecycleOwner, CurrentEventUpdate(this))
    }
}
