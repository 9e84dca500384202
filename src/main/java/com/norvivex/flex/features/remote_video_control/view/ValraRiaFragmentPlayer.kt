/*
 * Shows a remote camera's video for one user session and keeps the screen on and awake while the
 * fragment is visible. It sets up the activity-scoped view model from the fragment arguments, then
 * connects the player view to that model's connection and session. A local speaker volume of 0 or
 * 1, together with the model's mute flag, decides whether the player is muted. The volume is kept
 * in shared preferences, reset to 1 on a fresh start and saved in onDestroy. While the fragment is
 * started, a listener posts a stop runnable on any callback.
 */
package com.norvivex.flex.features.remote_video_control.view

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.edit
import androidx.lifecycle.ViewModelProvider
import app.ptt5.MediaKeyDialogFragment
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.FragmentValraRiaPlayerBinding
import app.log.CrashLog
import navigation.Navigator
import koin.KoinComponent
import org.koin.core.component.inject
import valraria.LongClickConsumer
import valraria.MediaConnectionGetter
import valraria.PlayerStopRunnable
import valraria.PlayerViewModel
import services.getComponent
import services.registerObserver
import services.unregisterObserver
import app.settings.AppPreferences
import app.sound.VolumeSink

class ValraRiaFragmentPlayer : MediaKeyDialogFragment(), View.OnClickListener, KoinComponent {
	private val preferencesLazy = inject<AppPreferences>()

	private var preferences: SharedPreferences? = null
	private var binding: FragmentValraRiaPlayerBinding? = null
	private var wakeLock: PowerManager.WakeLock? = null
	/**
	 * onClick flips this between 0 and 1; updateVolumeState treats zero as muted.
	 */
	private var speakerVolume = 1.0f
	/**
	 * Scoped to the activity, so the model outlives this fragment's view and is shared with other
	 * fragments of that activity.
	 */
	private val viewModelLazy = lazy { ViewModelProvider(requireActivity())[PlayerViewModel::class.java] }
	private val viewModel by viewModelLazy
	private val stateListener = StateListener()

	fun updateVolumeState() {
		// Either source mutes: volume 1 with isMuted true is still muted.
		val state = viewModel.playbackManager.isMuted || speakerVolume == 0.0f
		binding!!.playerView.setMuteAudio(state)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		// Values come from the fragment arguments, which survive recreation. Without them the view
		// model is not initialised here.
		val args = arguments
		if (args != null) viewModel.initViewModel(args.getInt("userid"), args.getInt("cameratype"))

		preferences = preferencesLazy.value.getPreferences(requireActivity())

		// A fresh start resets the stored volume to 1, so a saved value is only restored after
		// recreation.
		if (savedInstanceState == null) {
			speakerVolume = 1f
			preferences?.edit(commit = false) { putFloat(RVC_PLAYER_SPEAKER_VOLUME, speakerVolume) }
		}

		binding = FragmentValraRiaPlayerBinding.inflate(inflater, container, false)
		// Reads back the value just written on a fresh start, or the one onDestroy saved before
		// recreation.
		preferences?.apply { speakerVolume = getFloat(RVC_PLAYER_SPEAKER_VOLUME, 1.0f) }

		binding!!.playerContainer.setOnLongClickListener(LongClickConsumer.listener)
		binding!!.playerAudioOnOfLayout.setOnClickListener(this)
		val userName = viewModel.sessionInfo.name
		// State 0 gives the back-camera title; any other value gives the front.
		val cameraName = if (viewModel.state == 0)
			resources.getString(R.string.feature_remote_video_control_back_camera)
		else resources.getString(R.string.feature_remote_video_control_front_camera)
		binding!!.playerTitle.text = "$userName - $cameraName"
		binding!!.playerView.setIMediaConnectionProvider(MediaConnectionGetter(viewModel.connectionManager.value))
		binding!!.playerView.updateSessionId(viewModel.sessionInfo.sourceId)
		binding!!.playerView.setVideoEnabled(true)
		// Keep the screen on and show the player over the lock screen
		val window = requireActivity().window
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
		return binding!!.root
	}

	override fun onDestroy() {
		viewModel.cleanViewModel()
		super.onDestroy()
		// Saved here so that a recreated fragment picks it up when onCreateView reads it back.
		preferences?.edit(commit = false) { putFloat(RVC_PLAYER_SPEAKER_VOLUME, speakerVolume) }
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	override fun onPause() {
		super.onPause()
		// Releases only a held lock, and any exception from the release is ignored.
		try {
			wakeLock?.run {
				if (isHeld) release()
			}
		} catch (_: Exception) {
		}
	}

	override fun onResume() {
		super.onResume()
		// A new lock is created and acquired with no timeout on each resume; onPause releases it.
		wakeLock = (requireActivity().applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager).run {
			newWakeLock(PowerManager.FULL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "norvivex:ttptvactivity")
		}
		wakeLock?.run {
			acquire()
		}
		updateVolumeState()
	}

	override fun onStart() {
		super.onStart()
		registerObserver(stateListener)
	}

	override fun onStop() {
		super.onStop()
		unregisterObserver(stateListener)
	}

	override fun onClick(v: View?) {
		if (v != null) {
			CrashLog.debug("RVCFPlayer", "=>action onClick id=" + v.id)
			if (v.id == R.id.player_audio_on_of_layout) {
				CrashLog.debug("RVCFPlayer", "=onClick player_audio_on_of_layout")
				// Any nonzero value, even one read from preferences such as 0.5, becomes 0, and 0
				// becomes 1; only exactly 1.0 shows the unmute icon.
				speakerVolume = if (speakerVolume == 0.0f) 1.0f else 0.0f
				updateVolumeState()
				binding!!.playerAudioImage.setImageResource(
					if (speakerVolume == 1.0f) R.drawable.ic_ptv_unmute else R.drawable.ic_ptv_mute
				)
			}
			CrashLog.debug("RVCFPlayer", "<=action onClick id=" + v.id)
		}
	}

	private inner class StateListener : VolumeSink {
		override fun onVolumeChanged(id: Int, enabled: Boolean, type: Int, changed: Boolean) {
			// All callback arguments are ignored, and nothing is posted when the fragment is
			// detached from its activity.
			activity?.run {
				runOnUiThread(PlayerStopRunnable(this@ValraRiaFragmentPlayer))
			}
		}
	}

	companion object {
		private const val RVC_PLAYER_SPEAKER_VOLUME = "rvp_speaker_volume"

		@JvmStatic
		fun finishPlayer() {
			getComponent(Navigator::class.java).finishScreen(ValraRiaFragmentPlayer::class.java)
			CrashLog.debug("RVCFPlayer", "<=finishValraRiaScreenPlayer")
		}
	}
}
