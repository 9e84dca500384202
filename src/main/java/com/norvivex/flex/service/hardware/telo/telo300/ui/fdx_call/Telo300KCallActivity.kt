/*
 * Shows a full-screen call screen for an incoming, outgoing or active call. It takes its starting
 * mode from the intent extras "call_type" and "call_user". After that it follows the view model's
 * state and activeUsers, switching modes or finishing as they change. Whichever of the accept,
 * reject and cancel labels is visible is also the state onKeyDown reads to pick the controller
 * action for a key. onResume takes a timed screen wake lock chosen by the launch call type, and
 * onPause releases it.
 */
package com.norvivex.flex.service.hardware.telo.telo300.ui.fdx_call

import android.os.Bundle
import android.os.PowerManager
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.call.CallState
import com.norvivex.flex.ctech.R
import com.norvivex.flex.hardware.databinding.ActivityTelo300kBrideVelBinding
import device.binaryScreenModels
import app.log.AppLogger
import org.koin.android.viewmodel.ext.android.viewModel
import app.startup.InitViewModel
import util.isVisible
import util.makeInvisible
import util.makeVisible
import util.matchesAnyModel
import util.observe

class Telo300KCallActivity : AppCompatActivity() {

    /**
     * Injected through Koin; its callController receives the accept, reject and cancel actions
     * triggered from onKeyDown.
     */
    private val viewModel: InitViewModel by viewModel()

    private lateinit var binding: ActivityTelo300kBrideVelBinding
    /**
     * Replaced on each onResume, and only for the ringing and active launch types, so it stays
     * null for any other type.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * The extra holds a CallState ordinal, and a missing extra gives 0, the first constant. It is
     * read from the intent on each call, so it reports the launch type, not the state observed
     * later from the view model.
     */
    private fun getCallType() = CallState.values()[intent.getIntExtra("call_type", 0)]
    
    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.info { "onCreate callType=${getCallType()}" }

        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        binding = ActivityTelo300kBrideVelBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // バイナリ画面の解像度に合わせて縮小
        if (matchesAnyModel(binaryScreenModels)) {
            // LayoutParams sizes are raw pixels, not dp; assigning the property back applies the
            // changed params to the view.
            binding.logoImgFdx.apply {
                layoutParams = layoutParams.also { params ->
                    params.width = 128
                    params.height = 64
                }
            }

            binding.topLine.apply {
                layoutParams = layoutParams.also { params ->
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    params.height = 20
                }
            }
            binding.callTypeContainer.apply {
                layoutParams = layoutParams.also { params ->
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    params.height = 24
                }
            }
            binding.dashedLine.apply {
                layoutParams = layoutParams.also { params ->
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    params.height = 18
                }
            }

            // These sizes are in sp, so they still scale with the user's font setting, unlike the
            // pixel sizes above.
            binding.callType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            binding.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            binding.textViewBinaryScreenAccept.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            binding.textViewBinaryScreenReject.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            binding.textViewBinaryScreenCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }

        // The title starts as the caller extra, or empty if absent, and is replaced later only by
        // a non-empty activeUsers value.
        binding.title.text = intent.getStringExtra("call_user").orEmpty()
        // Draws the initial mode before any state arrives; other call types keep the label
        // visibility from the layout.
        when (getCallType()) {
            CallState.ACTIVE -> showActiveCall()
            CallState.RINGING_IN -> showIncomingCall()
            CallState.RINGING_OUT -> showOutgoingCall()
            else -> {}
        }

        // ENDED always closes the screen. Any other unlisted state closes it only when it differs
        // from the launch type, so a state equal to the type the screen was opened with leaves it
        // open.
        observe(viewModel.state) {
            if (it != null) {
                AppLogger.info { "onCreate callState=$it" }
                when (it) {
                    CallState.ACTIVE -> showActiveCall()
                    CallState.ENDED -> finish()
                    CallState.RINGING_IN -> showIncomingCall()
                    CallState.RINGING_OUT -> showOutgoingCall()
                    else -> {
                        if (it != getCallType()) {
                            finish()
                        }
                    }
                }

            }
        }
        observe(viewModel.activeUsers) {
            if (it != null && it.isNotEmpty()) {
                binding.title.text = it
            }
        }
    }

    // DPAD_CENTER / MENU で応答、BACK でキャンセルまたは拒否
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        AppLogger.info { "onKeyDown keyCode=$keyCode event=$event" }

        return when {
            // Compares the event's key code rather than keyCode. A null event falls through to
            // super.
            event?.keyCode == KeyEvent.KEYCODE_DPAD_CENTER -> { // Accept
                // Acts only while the accept label is shown, so during an active or outgoing call
                // this key returns false as unhandled.
                if (binding.textViewBinaryScreenAccept.isVisible()) {
                    viewModel.callController.acceptCall()
                    finish() // Activity を閉じる
                    true
                } else {
                    false
                }
            }
            // MENU accepts only on binary-screen models; on other models it falls through to
            // super.
            event?.keyCode == KeyEvent.KEYCODE_MENU && matchesAnyModel(binaryScreenModels) ->  { // Accept
                if (binding.textViewBinaryScreenAccept.isVisible()) {
                    viewModel.callController.acceptCall()
                    finish() // Activity を閉じる
                    true
                } else {
                    false
                }
            }
            // Cancel is tested before reject. The show functions never make both visible together,
            // so in those modes only one of the two can act.
            event?.keyCode == KeyEvent.KEYCODE_BACK -> {
                      when {
                          binding.textViewBinaryScreenCancel.isVisible() -> { // Cancel
                              viewModel.callController.cancelCall()
                              finish() // Activity を閉じる
                              true
                          }
                          binding.textViewBinaryScreenReject.isVisible() -> { // Reject
                              viewModel.callController.rejectCall()
                              finish() // Activity を閉じる
                              true
                          }
                          else -> {
                              super.onKeyDown(keyCode, event)
                          }
                      }
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Releases only if still held, since the lock was taken with a timeout and may already have
     * expired.
     */
    override fun onPause() {
        try {
            if (wakeLock!!.isHeld) {
                wakeLock!!.release()
            }
        } catch (e: Exception) {

        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // The timeout depends on the launch type: 30 000 ms while ringing either way and 15 000 ms
        // for an active call. After that, the lock releases itself and the normal screen timeout
        // applies.
        var screenTimeout = when (getCallType()) {
            CallState.RINGING_IN -> 30_000L
            CallState.RINGING_OUT -> 30_000L
            CallState.ACTIVE -> 15_000L
            else -> null
        }
        screenTimeout?.let {
            val pm = applicationContext.getSystemService(POWER_SERVICE) as PowerManager
            // The bright-screen level combined with ACQUIRE_CAUSES_WAKEUP turns the screen on when
            // acquired, rather than only keeping it on.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    or PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "telo300k_fdx_call")
            wakeLock?.acquire(it)
        }
    }

    /**
     * The visibility set by these three setters is what onKeyDown reads back, so it decides which
     * key triggers which action.
     */
    private fun setAcceptVisible(visible: Boolean) {
        if (visible) {
            binding.textViewBinaryScreenAccept.makeVisible()
        } else {
            binding.textViewBinaryScreenAccept.makeInvisible()
        }
    }

    private fun setRejectVisible(visible: Boolean) {
        if (visible) {
            binding.textViewBinaryScreenReject.makeVisible()
        } else {
            binding.textViewBinaryScreenReject.makeInvisible()
        }
    }

    private fun setCancelVisible(visible: Boolean) {
        if (visible) {
            binding.textViewBinaryScreenCancel.makeVisible()
        } else {
            binding.textViewBinaryScreenCancel.makeInvisible()
        }
    }

    /**
     * Shows accept and reject with cancel hidden, so DPAD_CENTER or MENU accepts and BACK rejects.
     */
    private fun showIncomingCall() {
        binding.callType.text = getString(R.string.telo_call_incoming)
        setAcceptVisible(true)
        setRejectVisible(true)
        setCancelVisible(false)
    }

    /**
     * Active and outgoing calls show only cancel, so BACK cancels and the accept keys go
     * unhandled.
     */
    private fun showActiveCall() {
        binding.callType.text = getString(R.string.telo_fdx_call_active)
        setAcceptVisible(false)
        setRejectVisible(false)
        setCancelVisible(true)
    }

    private fun showOutgoingCall() {
        binding.callType.text = getString(R.string.telo_call_outgoing)
        setAcceptVisible(false)
        setRejectVisible(false)
        setCancelVisible(true)
    }

    companion object {
        const val ZERO_INDEX = 0
    }
}
