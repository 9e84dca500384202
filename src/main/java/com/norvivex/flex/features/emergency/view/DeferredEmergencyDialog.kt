/*
 * Shows a deferred emergency dialog whose title and icon depend on an event type, and hands long
 * presses on its button to a listener. The type is read from the fragment arguments in
 * onCreateView. EmergencyEventMapper turns the type into label and icon resources in
 * onViewCreated. The binding exists only between onCreateView and onDestroyView.
 */
package com.norvivex.flex.features.emergency.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.flex.legacy.databinding.DialogDeferredEmergencyBinding
import app.emergency11.EmergencyController
import emergency2.DeferredDialogLongClickListener
import emergency2.EmergencyEventMapper
import app.feature.FeatureHelper
import app.ptt5.MediaKeyDialogFragment

class DeferredEmergencyDialog : MediaKeyDialogFragment() {

    /**
     * Set in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelHolder: FeatureHelper<EmergencyController>

    /**
     * Cleared in onDestroyView, so the non-null assertions elsewhere depend on the view being
     * alive.
     */
    private var binding: DialogDeferredEmergencyBinding? = null

    private lateinit var emergencyType: EmergencyEventType

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        viewModelHolder = FeatureHelper(EmergencyController::class.java)

        // A missing bundle, a missing key or a value of another type all fail the safe cast and
        // fall back to SOS.
        emergencyType = arguments?.getSerializable("args_deferred_emergency_type") as? EmergencyEventType ?: EmergencyEventType.SOS

        binding = DialogDeferredEmergencyBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.tvDeferredEmergencyTitle.setText(EmergencyEventMapper.labelResFor(emergencyType))
        binding!!.ivDeferredEmergencyIcon.setImageResource(EmergencyEventMapper.iconFor(emergencyType))
        // Only long presses are handled, and the listener receives this dialog.
        binding!!.btnDeferredEmergency.setOnLongClickListener(DeferredDialogLongClickListener(this))
    }

    companion object
}
