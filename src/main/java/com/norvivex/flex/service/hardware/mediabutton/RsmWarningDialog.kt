/*
 * Turns the yes/no/edit dialog into a single-button notice with fixed title and text, and it
 * cannot be cancelled. While the dialog is shown, it swallows the headset hook key.
 */
package com.norvivex.flex.service.hardware.mediabutton

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.norvivex.flex.app.YesNoEditDialogFragment
import com.norvivex.flex.ctech.R
import app.accounts.handlers.SelectClickListener
import app.log.AppLogger
import util.makeGone
import util.makeVisible

/**
 * Dialog warning that on RSM1 pressing a button might cause Google Assistant to open.
 */
class RsmWarningDialog : YesNoEditDialogFragment()
{
    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        // The edit field is hidden before the texts are set, so only the message shows.
        setEditVisible(false)

        setTitle(resources.getString(R.string.rsm1_warning_title))
        // Back or an outside touch will not dismiss it, so the OK button is the only way out.
        setCancelable(false)
        setText(resources.getString(R.string.rsm1_warning_text))

        // The listener is bound to this dialog, and 3 is passed through unchanged.
        binding!!.btnOk.setOnClickListener(
            SelectClickListener(this, 3)
        )

        binding!!.btnYes.makeGone()
        binding!!.btnNo.makeGone()

        // If the fragment has no context, the button gets empty text instead.
        binding!!.btnOk.text = context?.getText(R.string.rsm1_warning_close) ?: ""
        binding!!.btnOk.makeVisible()
    }

    override fun handleMediaKey(keyCode: Int, event: KeyEvent): Boolean
    {
        // This key is consumed here and never reaches the base handling. All other keys fall
        // through to the superclass.
        if(keyCode == KeyEvent.KEYCODE_HEADSETHOOK)
        {
            AppLogger.verbose { "handleKeyDown $keyCode $event handled, avoid toggle, need disable Google Assistant" }
            return true
        }
        return super.handleMediaKey(keyCode, event)
    }

    companion object
    {
        const val DEFAULT_INDEX = 0
    }
}
