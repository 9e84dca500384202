/*
 * Shows an incoming or outgoing video call dialog. The video call feature pushes a
 * TtVideoDialogContainer into setState, which fills in the name, icon and direction text and wires
 * the accept and decline buttons. Every action goes back to the feature through api.whenEnabled,
 * with the host cast to VideoCallFeatureApi: decline, accept, the call key, and the hide then show
 * calls in onStart and onResume. The binding exists only between onCreateView and onDestroyView,
 * so setState must run while the view exists.
 */
package com.norvivex.flex.features.video_call_norvivex.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import params.ArgumentsBuilder
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.DialogCallBinding
import app.feature.FeatureHelperContract
import app.feature.MenuHost
import app.ptt5.MediaKeyDialogFragment
import util.isModel
import util.makeGone
import videocall.VideoCallFeatureApi
import app.videodialog.TtVideoDialogContainer
import videodialog.TtVideoDialogState
import app.videodialog.TtVideoDialogView

class TTVideoCallDialog : MediaKeyDialogFragment(), TtVideoDialogView, qr.KoinLookupComponent {

    // Feature helper resolved from the root Koin scope, parameterised with the video call API type
    private val apiLazy: Lazy<FeatureHelperContract<out MenuHost>> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // Runs once, under a lock, on the first read of api; every later read reuses the same
            // helper.
            getKoin().a.c().c(FeatureHelperContract::class, null) { ArgumentsBuilder.of(VideoCallFeatureApi::class.java) }
        }

    val api: FeatureHelperContract<out MenuHost> by apiLazy

    private var _binding: DialogCallBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    /**
     * A plain cast, so every callback here relies on the enabled host being a VideoCallFeatureApi.
     */
    fun asVideoCallApi(menu: MenuHost?): VideoCallFeatureApi = menu as VideoCallFeatureApi

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogCallBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views after they are destroyed; it is set again on the
        // next onCreateView.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        api.whenEnabled { asVideoCallApi(it).hideIncomingCall(this) }
    }

    override fun onResume() {
        super.onResume()
        // onStart hides the incoming call UI and this call shows it again, so each start-resume
        // pass ends with showIncomingCall(this).
        api.whenEnabled { asVideoCallApi(it).showIncomingCall(this) }
    }

    override fun setState(container: TtVideoDialogContainer) {
        binding.userName.text = container.user

        // Set again on every setState call, replacing the previous listener; a tap calls
        // showReconnecting through VideoCallDialogCallback.
        binding.declineButton.setOnClickListener { api.whenEnabled(VideoCallDialogCallback(this)) }

        when (container.viewState) {
            TtVideoDialogState.Loading -> {
                // Loading leaves the accept button visible but removes its listener, so taps
                // during loading do nothing.
                binding.cardViewAcceptButtonRoot.setOnClickListener(null)
            }
            TtVideoDialogState.Outgoing -> {
                // Nothing in this class makes the accept button visible again, so a later Incoming
                // state still shows it hidden.
                binding.cardViewAcceptButtonRoot.makeGone()
                binding.userImage.setImageResource(R.drawable.ic_video_call_user)
                // Built as the direction string, a space, then the type string.
                binding.callTypeText.text = "${getString(R.string.call_dialog_direction_out)} ${getString(R.string.call_dialog_type_video)}"
                binding.cardViewAcceptButtonRoot.setOnClickListener(null)
            }
            TtVideoDialogState.Incoming -> {
                binding.userImage.setImageResource(R.drawable.ic_video_call_user)
                binding.callTypeText.text = "${getString(R.string.call_dialog_direction_in)} ${getString(R.string.call_dialog_type_video)}"
                // An accept tap calls showLoading through VideoCallLoadingCallback.
                binding.cardViewAcceptButtonRoot.setOnClickListener { api.whenEnabled(VideoCallLoadingCallback(this)) }
            }
            else -> Unit
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState)).apply {
            // requestWindowFeature must run before the dialog's content is set, so it is applied
            // to the newly created dialog here.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun handleMediaKey(keyCode: Int, event: KeyEvent): Boolean = when {
        (isModel("PNC360S")) && (keyCode == KeyEvent.KEYCODE_CALL) -> {
            api.whenEnabled { asVideoCallApi(it).showLoading() }
            true
        }
        else -> super.handleMediaKey(keyCode, event)
    }

}
