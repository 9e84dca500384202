/*
 * Shows the red emergency alarm screen and drives it from LiveData on EmergencyRedViewModel. The
 * observers set up in onCreate recolour the view by connection state, toggle the disconnected
 * overlay, switch to the cancelling text and place a PTT child fragment. The view binding exists
 * only from onCreateView to onDestroyView. onResume registers the fragment, as an
 * EmergencyCallController, with the emergency sender, and onPause removes it again. Companion
 * functions let other code check, open or close this screen through a Navigator obtained from
 * AppProvider.
 */
package com.norvivex.flex.features.emergency.view

import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.connection2.AppProvider
import app.device.DeviceFeatures
import app.emergency11.EmergencyController
import app.feature.FeatureHelper
import app.keys.FeatureKeyHandler
import app.keys.fallback.FallbackKeyHandlerProvider
import app.log.AppLogger
import app.log.CrashLog
import app.navigation.Navigator
import app.ptt5.MediaKeyDialogFragment
import app.ptt5.PttFragment2
import app.util.getColorCompat
import app.util.makeGone
import app.util.makeVisible
import app.util.tintDrawableCompat
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.ActivityEmergencyBinding
import emergency2.EmergencyCallController
import emergency2.RedFragmentLongClickListener
import kotlin.jvm.JvmStatic
import org.koin.android.viewmodel.ext.android.viewModel

class EmergencyRedFragment : MediaKeyDialogFragment(), EmergencyCallController {

    /**
     * Resolved lazily through Koin, and also added in onViewCreated as an observer of the view
     * lifecycle.
     */
    val viewModel: EmergencyRedViewModel by viewModel()
    /**
     * Gives access to the EmergencyController's emergencySender in onResume and onPause.
     */
    private val presenterHolder = FeatureHelper(EmergencyController::class.java)
    /**
     * Non-null only between onCreateView and onDestroyView; most methods below dereference it with
     * !!.
     */
    private var binding: ActivityEmergencyBinding? = null

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        CrashLog.info(TAG, "onCreate")
        super.onCreate(savedInstanceState)

        // true places a PTT fragment in the container that fits the current orientation, while
        // false hides both PTT containers.
        viewModel.showPtt.observe(this) {
            CrashLog.debug(TAG, "onCreate showPtt=$it")
            if (it)
                showPtt()
            else {
                binding!!.frmEmergencyBottomPtt.visibility = View.GONE
                binding!!.frmEmergencySidePtt.visibility = View.GONE
            }
        }

        // The fragment object and its fields outlive configuration changes such as rotation, so
        // onResume calls showPtt again for the new orientation.
        setRetainInstance(true)
        viewModel.connected.observe(this) { connected ->
            val clrContentRed: Int = requireContext().getColorCompat(R.color.emergency_alarm_background)
            val clrContentWhite: Int = requireContext().getColorCompat(R.color.emergency_alarm_content)
            val clrTextWhite: Int = requireContext().getColorCompat(R.color.emergency_alarm_text)
            // Connected gives a white background with a red icon, title and cancel text, and
            // disconnected inverts this to a red background with white content.
            when (connected) {
                true -> {
                    binding!!.background.setBackgroundColor(clrContentWhite)
                    binding!!.emergencyIcon.drawable.tintDrawableCompat(requireContext(), R.color.emergency_alarm_background)
                    binding!!.txtEmergencyAlarmTitle.setTextColor(clrContentRed)
                    binding!!.tvCancelSent.setTextColor(clrContentRed)
                }
                false -> {
                    binding!!.background.setBackgroundColor(clrContentRed)
                    binding!!.emergencyIcon.drawable.tintDrawableCompat(requireContext(), R.color.emergency_alarm_content)
                    binding!!.txtEmergencyAlarmTitle.setTextColor(clrTextWhite)
                    binding!!.tvCancelSent.setTextColor(clrTextWhite)
                }
            }
        }
        // true hides the disconnected overlay and false shows it.
        viewModel.syncState.observe(this) { setMuted(it) }
        // The emitted value is ignored; any emission switches the title to the cancelling text,
        // shows tvCancelSent and hides the disconnected stop text.
        viewModel.blockingState.observe(this) {
            binding!!.txtEmergencyAlarmTitle.setText(R.string.emergency_cancelling)
            binding!!.tvCancelSent.makeVisible()
            binding!!.tvDisconnectedStopText.makeGone()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ActivityEmergencyBinding.inflate(inflater, container, false)
        // A long press anywhere on the root goes to RedFragmentLongClickListener, which receives
        // this fragment.
        binding!!.emergencyRoot.setOnLongClickListener(RedFragmentLongClickListener(this))
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.debug { "onViewCreated" }
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the old view so the retained fragment does not hold it after the view is
        // destroyed.
        binding = null
    }

    override fun onResume() {
        CrashLog.info(TAG, "onResume")
        super.onResume()
        // Only true shows PTT; a null value, meaning nothing has been emitted yet, and false both
        // skip this step.
        if (viewModel.showPtt.value == true) {
            CrashLog.info(TAG, "onResume showPtt=${viewModel.showPtt.value}")
            showPtt()
        }
        // This addCallback is paired with the removeCallback in onPause. Nothing registers when the
        // feature is disabled or emergencySender is null.
        presenterHolder.whenEnabled {
            it.emergencySender?.addCallback(this)
        }
        binding!!.emergencyRoot.requestFocus()
    }

    override fun onPause() {
        CrashLog.info(TAG, "onPause")
        super.onPause()
        presenterHolder.whenEnabled {
            it.emergencySender?.removeCallback(this)
        }
    }
    // endregion

    // region MediaKeyDialogFragment
    override fun handleMediaKey(keyCode: Int, event: KeyEvent): Boolean {
        // New handler instances and DeviceFeatures are built on every key press, and the returned
        // Boolean tells the caller whether either handler consumed the key.
        CrashLog.info(TAG, "handleKeyDown")
        // Fall back to the second handler only when the first one did not consume the key
        return FeatureKeyHandler.create(DeviceFeatures()).onKeyDown(keyCode, event) ||
            FallbackKeyHandlerProvider.create(DeviceFeatures()).onKeyDown(keyCode, event)
    }
    // endregion

    // region EmergencyCallController
    override fun isEmergencyActive(): Boolean {
        // Returns false unconditionally, whatever the view model reports.
        return false
    }

    override fun setMuted(muted: Boolean) {
        // Uses ?. so that a call arriving without a view does nothing, unlike the other callbacks
        // here.
        binding?.apply {
            if (muted) clDisconnectedOverlay.makeGone()
            else clDisconnectedOverlay.makeVisible()
        }
    }

    override fun dismissEvent(inactiveTimeoutMax: Long) {
        CrashLog.debug(TAG, "inactiveTimeoutProgressMax=$inactiveTimeoutMax")
        // toInt truncates the Long, so 30000 becomes max 30000, but values above Int.MAX_VALUE
        // wrap around.
        binding!!.progressPttTimeout.max = inactiveTimeoutMax.toInt()
    }

    override fun acknowledgeEvent(inactiveTimeout: Long) {
        CrashLog.debug(TAG, "updatePttTimeoutProgress value=$inactiveTimeout")
        binding!!.progressPttTimeout.apply {
            // Zero or a negative value hides the bar; a positive value shows it with that
            // progress, so 12000 against a max of 30000 fills 40%.
            if (inactiveTimeout <= 0)
                visibility = View.GONE
            else {
                visibility = View.VISIBLE
                progress = inactiveTimeout.toInt()
            }
        }
    }
    // endregion

    // region Private Methods
    private fun showPtt() {
        // Every orientation other than landscape, including portrait and undefined, uses the
        // bottom container with vertical=false, while landscape uses the side container with
        // vertical=true.
        if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            CrashLog.debug(TAG, "showPtt orientation=${resources.configuration.orientation}")
            binding!!.apply {
                frmEmergencySidePtt.visibility = View.GONE
                frmEmergencyBottomPtt.visibility = View.VISIBLE
            }
            // If the context is null, no PTT fragment is added, but the container
            // visibility above has already been switched.
            childFragmentManager.apply {
                beginTransaction().apply {
                    val args = Bundle()
                    // Passed to PttFragment2 as its "vertical" argument, so it matches the bottom
                    // container.
                    args.putBoolean("vertical", false)
                    context?.let {
                        replace(
                            R.id.frmEmergencyBottomPtt,
                            Fragment.instantiate(it, PttFragment2::class.java.name, args)
                        )
                        commit()
                    }
                }
            }
        } else {
            CrashLog.debug(TAG, "showPtt orientation=${resources.configuration.orientation}")
            binding!!.apply {
                frmEmergencySidePtt.visibility = View.VISIBLE
                frmEmergencyBottomPtt.visibility = View.GONE
            }
            // replace swaps out any PTT fragment already in the side container, so repeated calls
            // from onResume and the observer leave a single instance.
            childFragmentManager.beginTransaction().apply {
                val args = Bundle()
                args.putBoolean("vertical", true)
                replace(
                    R.id.frmEmergencySidePtt,
                    Fragment.instantiate(requireContext(), PttFragment2::class.java.name, args)
                )
                commit()
            }
        }
    }
    // endregion

    companion object {
        private const val TAG = "EmergencyRedFragment"

        @JvmStatic
        fun isEmergencyScreenShown(): Boolean {
            // Returns false when no Navigator is registered, otherwise whatever the Navigator
            // reports for this fragment class.
            val navigator = AppProvider.getComponent(Navigator::class.java)
            return navigator != null && navigator.isScreenShown(EmergencyRedFragment::class.java)
        }

        /** Opens the red emergency screen; nothing happens when no Navigator is registered. */
        @JvmStatic
        fun showEmergencyScreen() {
            AppProvider.getComponent(Navigator::class.java)?.show(EmergencyRedFragment::class.java)
        }

        @JvmStatic
        fun finishEmergencyScreen() {
            CrashLog.info("emergency", "$TAG finishEmergencyScreen()")
            // Does nothing when no Navigator is registered; the log line above is written in both
            // cases.
            val navigator = AppProvider.getComponent(Navigator::class.java)
            navigator?.finishScreen(EmergencyRedFragment::class.java)
        }
    }
}
