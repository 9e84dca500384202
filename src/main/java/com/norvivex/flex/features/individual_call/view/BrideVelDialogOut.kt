/*
 * Shows the outgoing-call dialog with the same layout as the incoming one, but hides the accept
 * button so only ending the call is offered. It follows the incoming dialog's lifecycle order:
 * binding from onCreateView until onDestroyView, attach in onStart, then the end listener and the
 * visibility report in onResume. Keys given to handleKey are tagged with source 201 and passed to
 * the fallback key handler on API 23 and later.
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
import util.makeGone

/**
 * Dialog shown for an outgoing individual call
 */
class BrideVelDialogOut : MediaKeyDialogFragment(), CallDialogView {

    private var _binding: DialogCallBinding? = null
    /**
     * Valid only while the view exists; callers outside that window must check _binding first.
     */
    private val binding get() = _binding!!
    val callModelHolder = FeatureHelper(CallManager2::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DialogCallBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Attached before onResume calls onDialogVisible, so the holder knows the view first.
        callModelHolder.whenEnabled { it.callStateHolder.attachView(this) }
    }

    override fun onResume() {
        super.onResume()

        // Only the end button gets a listener, because the accept button is hidden in
        // onViewCreated.
        binding.endCallButton.setOnClickListener { callModelHolder.whenEnabled { it.callStateHolder.endCall() } }

        callModelHolder.whenEnabled { it.callStateHolder.onDialogVisible(this) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Hides the shared layout's accept button, since an outgoing call has nothing to accept.
        binding.cardViewAcceptButtonRoot.makeGone()
        binding.acceptIcon.setImageResource(R.drawable.ic_call_dialog_accept)

        val text = getString(R.string.call_dialog_direction_out) + " " + getString(R.string.call_dialog_type_ptt)
        binding.directionTypeText.text = text
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun isIncoming() = false

    override fun showToast(messageResId: Int) {
        val ctx = this.context
        // Skips ids of zero or below and a detached fragment with a null context.
        if ((messageResId > ZERO) && (ctx != null)) {
            Toast.makeText(ctx, messageResId, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showUserLabel(userLabel: String?) {
        // Prevents a throw when the label arrives after the binding was cleared.
        if (_binding == null) {
            return
        }
        binding.userLabelText.text = userLabel
    }

    override fun handleKey(keyCode: Int, event: KeyEvent): Boolean {
        // Tag the event source before forwarding it to the fallback key handler
        event.source = KEY_EVENT_SOURCE
        // Below API 23 the key is reported as unhandled and does not reach the fallback handler.
        val handled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FallbackKeyHandlerProvider.provide(ButtonController()).onKeyUp(keyCode, event)
        } else {
            false
        }
        return handled
    }

    private companion object {
        const val ZERO = 0
        /**
         * Differs from the incoming dialog's 202, so events from each dialog carry a distinct
         * source.
         */
        const val KEY_EVENT_SOURCE = 201
    }
}
