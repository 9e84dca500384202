/*
 * Shows a small dialog with a go and a cancel button, each given a click listener built from this
 * dialog and the number 3.
 */
package com.norvivex.flex.features.map.dialogs.mapgoto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvivex.flex.legacy.databinding.MapGotoDialogBinding
import app.accounts.handlers.ActionClickListener2
import app.accounts.handlers.WelsaFenClickListener
import app.ptt5.MediaKeyDialogFragment

class MapGoToDialog : MediaKeyDialogFragment() {

    /**
     * Set in createContent and cleared in onDestroyView; onViewCreated runs between those two
     * calls, so its !! reads find it set.
     */
    var binding: MapGotoDialogBinding? = null

    public override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.goButton.setOnClickListener(ActionClickListener2(this, 3))
        binding!!.cancelButton.setOnClickListener(WelsaFenClickListener(this, 3))
    }

    override fun createContent(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = MapGotoDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    companion object {
    }
}
