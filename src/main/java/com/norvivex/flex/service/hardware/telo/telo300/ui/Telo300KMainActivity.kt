/*
 * Shows a device status screen driven by a StatusViewModel: the emergency users, status text,
 * group title and battery are each observed from LiveData and written into view-binding views. On
 * compact models it first shrinks and restyles the layout and swaps the battery icon for a
 * percentage text. Key presses go to the view model's keyReceiver while the view model is enabled;
 * otherwise digit keys in INDEX_RANGE are turned into characters and appended through
 * featuresFacade. The receiver is initialized on every resume and paused on every pause, so key
 * handling follows the activity's foreground state.
 */
package com.norvivex.flex.service.hardware.telo.telo300.ui

import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.call.PttState
import app.config.FeatureFlags
import app.core.UiThread2
import app.log.AppLogger
import app.status.ContextAction
import app.status.StatusViewModel
import app.util.makeGone
import app.util.makeVisible
import app.util.matchesAnyModel
import app.util.observe
import com.norvivex.flex.ctech.R
import com.norvivex.flex.hardware.databinding.ActivityTelo300kMainBinding
import org.koin.android.viewmodel.ext.android.viewModel

class Telo300KMainActivity : AppCompatActivity() {

    /**
     * Resolved lazily through Koin on first access, so the same instance serves the observers, the
     * key handlers and the lifecycle callbacks.
     */
    private val viewModel by viewModel<StatusViewModel>()

    /**
     * Assigned in onCreate before any observer is registered; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityTelo300kMainBinding

    //
    // Lifecycle
    //

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.info { "onCreate" }
        super.onCreate(savedInstanceState)

        // Set window params
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION)

        // Inflate the layout
        binding = ActivityTelo300kMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Configure
        UiThread2.post(
            ContextAction(
                viewModel = viewModel,
                context = this
            )
        )

        // Shrink the views on compact-screen models
        if (matchesAnyModel(FeatureFlags.compactModels)) {
            // Update UI
            binding.layoutHeader.run {
                // Layout params take raw pixels, so these sizes do not scale with screen density:
                // the header becomes 128 by 64 pixels on every compact model. Reassigning
                // layoutParams makes the view request a new layout.
                layoutParams = layoutParams.apply {
                    width = 128
                    height = 64
                }
            }
            binding.layoutFirstRow.run {
                layoutParams = layoutParams.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = 20
                }
            }
            binding.layoutSecondRow.run {
                layoutParams = layoutParams.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = 24
                }
            }
            binding.layoutThirdRow.run {
                layoutParams = layoutParams.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = 18
                }
            }
            binding.imageViewBatteryCharging.run {
                layoutParams = layoutParams.apply {
                    width = 18
                    height = 18
                }
            }
            binding.imageViewBatteryLevel.run {
                layoutParams = layoutParams.apply {
                    width = 20
                    height = 18
                }
            }
            // Unlike the sizes above, text sizes are given in sp, so they follow the user's font
            // scale.
            binding.textViewEmergency.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            binding.textViewStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            binding.textViewGroup.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            binding.textViewBatteryLevel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

            // Show the battery level as text instead of an icon
            binding.textViewBatteryLevel.makeVisible()
            binding.imageViewBatteryLevel.makeGone()
        }

        //
        // Update UI
        //

        // Emergency users
        binding.textViewEmergency.isSelected = true

        // Emergency users
        observe(viewModel.usersLiveData) { users ->
            if (users == null) {
                // A null value is ignored, so the previous text stays on screen.
                return@observe
            }

            binding.textViewEmergency.text = when {
                users.isEmpty() -> {
                    ""
                }

                else -> {
                    // The string resource is the prefix, with nothing between it and the names:
                    // users x and y give the prefix followed directly by "x, y".
                    users.joinToString(", ", getString(R.string.telo_emergency))
                }
            }
        }

        // Status
        observe(viewModel.statusLiveData) { status ->
            if (status == null) {
                return@observe
            }

            binding.textViewStatus.text = status
            // Selection is set again after each text change so that long status text keeps
            // scrolling.
            binding.textViewStatus.isSelected = true
        }

        // Group
        observe(viewModel.titleLiveData) { result ->
            if (result == null) {
                return@observe
            }

            // The result is a pair of text and PTT state; the group name is blanked while PTT_ON
            // and shown in every other state.
            val (text, pttState) = result
            when (pttState) {
                PttState.PTT_ON -> {
                    binding.textViewGroup.text = ""
                }

                else -> {
                    binding.textViewGroup.text = text
                }
            }
        }

        // Battery
        observe(viewModel.batteryLiveData) { result ->
            if (result == null) {
                return@observe
            }

            val (charging, batteryLevel) = result
            if (charging) {
                binding.imageViewBatteryCharging.makeVisible()
            } else {
                binding.imageViewBatteryCharging.makeGone()
            }

            // The first matching threshold wins: 85 gives the 80 icon, 95 or more gives the 100
            // icon, and 9 or any negative value gives the 0 icon.
            val drawableResId = when {
                batteryLevel >= 95 -> R.drawable.telo_battery_100
                batteryLevel >= 80 -> R.drawable.telo_battery_80
                batteryLevel >= 60 -> R.drawable.telo_battery_60
                batteryLevel >= 40 -> R.drawable.telo_battery_40
                batteryLevel >= 20 -> R.drawable.telo_battery_20
                batteryLevel >= 10 -> R.drawable.telo_battery_10
                else -> R.drawable.telo_battery_0
            }
            binding.imageViewBatteryLevel.setImageResource(drawableResId)
            // The text is updated even when it is hidden, so it is current whenever the compact
            // layout shows it.
            binding.textViewBatteryLevel.text = "$batteryLevel%"
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        AppLogger.info { "onKeyDown $keyCode, $event" }

        // A local copy means the delegate is read only once for all the branches below.
        val viewModel = viewModel
        val receiver = viewModel.keyReceiver
        val consumed = when {
            viewModel.enabled -> {
                receiver.onKeyDown(keyCode, event)
            }

            // Reached only while the view model is disabled. Any key code in the range other than
            // 1 to 9 is appended as '0'.
            event.keyCode in StatusViewModel.INDEX_RANGE -> {
                val c = when (event.keyCode) {
                    KeyEvent.KEYCODE_1 -> '1'
                    KeyEvent.KEYCODE_2 -> '2'
                    KeyEvent.KEYCODE_3 -> '3'
                    KeyEvent.KEYCODE_4 -> '4'
                    KeyEvent.KEYCODE_5 -> '5'
                    KeyEvent.KEYCODE_6 -> '6'
                    KeyEvent.KEYCODE_7 -> '7'
                    KeyEvent.KEYCODE_8 -> '8'
                    KeyEvent.KEYCODE_9 -> '9'
                    else -> '0'
                }

                viewModel.featuresFacade.appendDigit(c)
                true
            }

            else -> {
                false
            }
        }

        // Keys that were not consumed go to the default handling, so keys such as Back keep
        // working.
        return if (!consumed) {
            super.onKeyDown(keyCode, event)
        } else {
            true
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        val viewModel = viewModel
        // Key-up has no digit branch: while the view model is disabled, every key-up goes to the
        // default handling.
        val consumed = when {
            viewModel.enabled -> {
                viewModel.keyReceiver.onKeyUp(keyCode, event)
            }

            else -> {
                false
            }
        }
        return if (!consumed) {
            super.onKeyUp(keyCode, event)
        } else {
            true
        }
    }

    override fun onPause() {
        // The receiver is paused before the activity finishes pausing.
        viewModel.keyReceiver.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs after super.onResume on every resume, matching the pause in onPause.
        viewModel.keyReceiver.initialize()
    }
}
