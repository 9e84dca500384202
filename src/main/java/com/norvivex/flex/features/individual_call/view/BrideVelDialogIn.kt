/*
 * Shows the incoming-call dialog and passes the user's actions to the call state holder reached
 * through callModelHolder. The view binding exists only between onCreateView and onDestroyView.
 * onStart attaches this dialog as the CallDialogView, and onResume then wires the accept and end
 * buttons before reporting the dialog visible. On a PNC360S device the call media key accepts the
 * call. Other keys given to handleKey are tagged with source 202 and passed to the fallback key
 * handler on API 23 and later.
 */
package com.norvivex.flex.features.individual_call.view

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.call.ButtonController
import app.bridevel.CallManager2
import calldialog.CallDialogView
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.DialogCallBinding
import app.ptt5.MediaKeyDialogFragment
import app.feature.FeatureHelper
import keys.FallbackKeyHandlerProvider
import app.log.CrashLog
import util.isModel

/**
 * Dialog shown for an incoming individual call
 */
class BrideVelDialogIn : MediaKeyDialogFragment(), CallDialogView {

    private var _binding: DialogCallBinding? = null
    /**
     * Non-null view of _binding that is valid only from onCreateView until onDestroyView; reading
     * it outside that window throws.
     */
    private val binding get() = _binding!!
    val callModelHolder = FeatureHelper(CallManager2::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DialogCallBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Attaching here, before onResume reports visibility, means the holder already has the
        // view when onDialogVisible arrives.
        callModelHolder.whenEnabled { it.callStateHolder.attachView(this) }
    }

    override fun onResume() {
        super.onResume()

        binding.cardViewAcceptButtonRoot.setOnClickListener { callModelHolder.whenEnabled { it.callStateHolder.acceptCall() } }
        // Gives accept the first focus, so key navigation in the dialog starts on it.
        binding.cardViewAcceptButtonRoot.requestFocus()
        binding.endCallButton.setOnClickListener { callModelHolder.whenEnabled { it.callStateHolder.endCall() } }

        callModelHolder.whenEnabled { it.callStateHolder.onDialogVisible(this) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.acceptIcon.setImageResource(R.drawable.ic_call_dialog_accept)
        val text = getString(R.string.call_dialog_direction_in) + " " + getString(R.string.call_dialog_type_ptt)
        binding.directionTypeText.text = text
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun isIncoming() = true

    override fun showToast(messageResId: Int) {
        val ctx = this.context
        // Ignores a resource id of zero or below and a detached fragment; for example,
        // showToast(0) shows nothing.
        if ((messageResId > ZERO) && (ctx != null)) {
            Toast.makeText(ctx, messageResId, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showUserLabel(userLabel: String?) {
        // Label updates can arrive after onDestroyView has cleared the binding, and reading
        // binding then would throw.
        if (_binding == null) {
            return
        }
        binding.userLabelText.text = userLabel
    }

    override fun handleMediaKey(keyCode: Int, event: KeyEvent): Boolean {
        CrashLog.verbose(TAG, "handleKeyDown: model=${Build.MODEL}, keyCode=$keyCode")
        // Only on a PNC360S device does KEYCODE_CALL accept the call and consume the event; every
        // other key or model goes to the superclass.
        return if (isModel(PNC360S_MODEL) && keyCode == KeyEvent.KEYCODE_CALL) {
            callModelHolder.whenEnabled { it.callStateHolder.acceptCall() }
            true
        } else {
            super.handleMediaKey(keyCode, event)
        }
    }

    override fun handleKey(keyCode: Int, event: KeyEvent): Boolean {
        // Tag the event source before forwarding it to the fallback key handler
        event.source = KEY_EVENT_SOURCE
        // A new ButtonController is built for each event; below API 23 the key is reported as
        // unhandled.
        val handled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FallbackKeyHandlerProvider.provide(ButtonController()).onKeyUp(keyCode, event)
        } else {
            false
        }
        return handled
    }

    private companion object {
        const val ZERO = 0
        const val TAG = "BrideVelDialogIn"
        const val PNC360S_MODEL = "PNC360S"
        /**
         * Written into each event before the fallback handler; the outgoing dialog uses 201, so
         * the two dialogs tag their events differently.
         */
        const val KEY_EVENT_SOURCE = 202
    }
}
