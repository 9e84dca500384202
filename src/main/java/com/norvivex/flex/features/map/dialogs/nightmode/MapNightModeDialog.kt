/*
 * Shows a dialog that preselects one of three lighting options from the stored map lighting colour
 * and wires the save and cancel buttons. createContent creates settings and the binding before
 * onViewCreated reads them. onDestroyView clears the binding, so any binding!! use after that
 * throws.
 */
package com.norvivex.flex.features.map.dialogs.nightmode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.legacy.databinding.MapNightModeDialogBinding
import app.ptt5.MediaKeyDialogFragment

class MapNightModeDialog : MediaKeyDialogFragment() {
    companion object {}

    lateinit var settings: AppPreferences

    var binding: MapNightModeDialogBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun createContent(inflater: LayoutInflater, container: ViewGroup?): View {
        settings = AppPreferences(requireContext())
        binding = MapNightModeDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Runs after createContent, so settings and binding are already set. An ordinal outside 0..3
     * leaves every option unchecked.
     */
    override fun onViewCreated(view: View, savedState: Bundle?) {
        // the first two lighting modes share the same option
        when (settings.getMapLightingColor().ordinal) {
            0, 1 -> { binding!!.f.isChecked = true }
            2 -> { binding!!.e.isChecked = true }
            3 -> { binding!!.d.isChecked = true }
        }

        // Save stores the chosen colour and closes the dialog.
        binding!!.c.setOnClickListener(app.ptt5.ClickListener(this, 5))

        // Closes the dialog without touching settings.
        binding!!.b.setOnClickListener {
            dismiss()
        }
    }

}
