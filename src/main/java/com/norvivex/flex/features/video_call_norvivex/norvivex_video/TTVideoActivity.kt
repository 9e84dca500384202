/*
 * Runs a video call screen that sends local camera and microphone through the capture view and
 * shows the remote stream in the player view. onCreate settles the camera, microphone and speaker
 * state from SharedPreferences, seeding defaults on a fresh launch, then sets up the buttons,
 * calls initCapture and wires the player. Button clicks flip those fields and either patch the
 * open capture config or rebuild it through initCapture. Streaming starts only after onCallReady
 * has set both sessionStarted and captureReady. Lifecycle callbacks are forwarded to the capture
 * view and to every enabled VideoCallFeature, and the state is written back to preferences in
 * onDestroy.
 */
package com.norvivex.flex.features.video_call_norvivex.norvivex_video

import app.contacts.selected
import android.content.SharedPreferences
import android.content.res.Configuration
import android.hardware.Camera
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaCodecInfo
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.annotation.RequiresApi

import callstate.CallDataRepository
import capture.CaptureStatus

import li.CameraInfo as ExternalCameraFeature

import com.norvivex.flex.AppPreferences as ConnectionSettings
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.ActivityVideoNorvivexBinding
import com.norvivex.libcapture.CaptureConfig
import com.norvivex.libcapture.NorvivexCapture

import app.contacts.ContactStore

import app.connection2.AppProvider
import app.connection2.StateListener

import feature.Feature
import app.feature.FeatureHelper

import app.ptt5.ClickListener

import app.log.AppLogger
import logging.TaggedLog

import connection2.ConnectionManager

import app.features2.FeatureManager

import quality.getAudioBitrateKbps
import quality.getCodecComplexity
import quality.getPacketLossPercent
import quality.getVideoCallQuality
import quality.isAudioFecEnabled
import quality.isAudioVbrEnabled

import settings.AppPreferences

import app.sound.AudioControl
import app.sound.VolumeSink

import app.startup2.BaseFlexActivity

import util.DeviceFlags
import util.makeGone
import util.makeVisible

import videocall.ActivityRefresher
import videocall.CaptureStatusHandler
import videocall.MediaConnectionGetter
import videocall.VideoCallView

import app.videocall.VideoCallFeature
import videofeature.VideoCallFeatureApi

@RequiresApi
class TTVideoActivity : BaseFlexActivity(), VideoCallView, View.OnClickListener,
	CallDataRepository {

	/**
	 * Set in onCreate. Every read and write goes through a safe call, so while it is null, loads
	 * fall back to the field values and saves do nothing.
	 */
	private var prefs: SharedPreferences? = null

	//menu options
	private var cameraBack = false
	/**
	 * Mirrored into the capture config as isAudioMute and sent to enabled features through
	 * setMuted.
	 */
	var micMuted = false
	/**
	 * Gates updateCaptureView together with sessionStarted. onCallReady sets it only when capture
	 * video is not active at that moment.
	 */
	private var captureReady = false
	var isSurfaceCreated = false
	private var sessionStarted = false
	private var flashOn = false
	/**
	 * Filled only inside the prefs block in onCreate, so it stays 0 when prefs is null. Values
	 * above 1 allow the camera switch button.
	 */
	private var cameraCount = 0
	private var externalCamera = false
	/**
	 * Null when the external camera feature is not registered. initCapture passes it to the
	 * capture config only while externalCamera is true.
	 */
	private var cameraConnector: ExternalCameraFeature.ConnectorListener? = null
	/**
	 * Both headset flags are read once in onCreate. initCapture uses bluetoothScoOn to pick the
	 * audio source and wiredHeadsetOn as isVideoMute.
	 */
	private var bluetoothScoOn = false
	private var wiredHeadsetOn = false
	/**
	 * Compared with the incoming state in onUserJoined and onUserLeft, so a repeat of the same
	 * state shows no second toast.
	 */
	private var remoteVideoEnabled = true
	private var remoteAudioEnabled = true
	private var localVideoEnabled = true
	/**
	 * Wraps every VideoCallFeature; whenEnabled runs its block only for enabled ones.
	 */
	val features = FeatureHelper<VideoCallFeature>(VideoCallFeature::class.java)
	private val appSettings by lazy {
		AppProvider.getComponent(ContactStore::class.java)
	}
	private val headsetState by lazy {
		AppProvider.getComponent(AudioControl::class.java)
	}
	private val audioManager by lazy {
		getSystemService(AUDIO_SERVICE) as AudioManager
	}
	/**
	 * Toggled between 0f and 1f by the speaker button; 0f makes controlSpeakerMute mute the
	 * player.
	 */
	private var speakerVolume = 1f
	lateinit var binding: ActivityVideoNorvivexBinding
	/**
	 * Filled from the intent in onCallReady and converted to Long for the capture session id.
	 */
	private var sessionName = ""
	private val mediaApi: ConnectionManager by lazy {
		AppProvider.getComponent(
			ConnectionManager::class.java)
	}

	/**
	 * Resolved from Koin on first use and supplies the SharedPreferences instance that every
	 * setting is stored in.
	 */
	private val prefsProvider: AppPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
		getKoin().get<AppPreferences>()
	}



	override fun onCreate(savedInstanceState: Bundle?) {
		TaggedLog.debug(TAG, "=>onCreate")
		
		// Reset before anything else runs, so a status left from an earlier capture does not carry
		// over.
		CaptureStatus.state = false
		
		prefs = prefsProvider.getPreferences(this)

		// The !! throws if the registry is not yet set. A missing feature only leaves
		// cameraConnector null.
		val cameraFeature = AppProvider.registry!!.resolve(FeatureManager::class.java)
			.getFeature(ExternalCameraFeature::class.java)
		cameraConnector = cameraFeature?.connector

		bluetoothScoOn = audioManager.isBluetoothScoOn
		wiredHeadsetOn = headsetState.isWiredHeadsetOn()

		// set default camera
		val config = getVideoCallQuality(appSettings.selected)
		// On a fresh launch the defaults are written to prefs first, because the block at 154
		// always reloads from prefs. Example: frontCameraDefault true gives cameraBack false,
		// which is saved and read back as false. On recreation the saved values win.
		if (savedInstanceState == null) {
			cameraBack = !config.frontCameraDefault                // camera facing
			localVideoEnabled = true // camera video
			micMuted = false                // microphone
			remoteVideoEnabled = true               // camera player
			remoteAudioEnabled = true               // sound player
			flashOn = false        // flash on
			speakerVolume = 1f            // speaker volume level
			externalCamera = cameraConnector?.isConnected() == true // external camera

			savePreferences()
		}

		// super.onCreate runs only after prefs has been seeded, but before the layout is inflated.
		super.onCreate(savedInstanceState)

		binding = ActivityVideoNorvivexBinding.inflate(layoutInflater)
		setContentView(binding.root)

		prefs?.run {
			cameraBack = getBoolean(PREF_CAMERA_BACK, false)
			localVideoEnabled = getBoolean(PREF_CAMERA_VIDEO, true)
			micMuted = getBoolean(PREF_MUTE_MIC, false)
			remoteVideoEnabled = getBoolean(PREF_PLAYER_VIDEO_ENABLE, true)
			remoteAudioEnabled = getBoolean(PREF_PLAYER_AUDIO_ENABLE, true)
			flashOn = getBoolean(PREF_CAMERA_FLASH, false)
			externalCamera = getBoolean(PREF_EXTERNAL_CAMERA, false)
			speakerVolume = getFloat(PREF_SPEAKER_VOLUME, 1f)
			cameraCount = Camera.getNumberOfCameras()
			// No built-in camera and no external camera forces local video off. With exactly one
			// built-in camera, the facing comes from hardware and overrides the saved choice.
			if (cameraCount == 0) {
				if (!externalCamera)
					localVideoEnabled = false
			} else if (cameraCount == 1) {
				val info = Camera.CameraInfo()
				Camera.getCameraInfo(0, info)
				cameraBack = info.facing == Camera.CameraInfo.CAMERA_FACING_BACK
			}
		}

		// Example: 2 cameras, no external camera, video on gives a visible switch button. Video
		// off, or 1 camera, hides it.
		binding.switchCameraActionFab.visibility =
			if (localVideoEnabled && !externalCamera && cameraCount > 1) View.VISIBLE else View.GONE
		binding.switchCameraActionFab.setOnClickListener(this)
		binding.switchCameraActionIcon.setImageResource(if (cameraBack) R.drawable.ic_ptv_cam_change_back else R.drawable.ic_ptv_cam_change_front)
		// Flash is offered only for the built-in back camera.
		binding.flashOnOfLayout.visibility =
			if (cameraBack && !externalCamera) View.VISIBLE else View.GONE
		binding.flashOnOfIcon.setImageResource(if (flashOn) R.drawable.ic_ptv_flash_on else R.drawable.ic_ptv_flash_off)
		binding.flashOnOfLayout.setOnClickListener(this)
		binding.localVideoActionFab.setOnClickListener(this)
		binding.localVideoActionFab.visibility =
			if (externalCamera || cameraCount > 0) View.VISIBLE else View.GONE
		binding.localVideoActionIcon.setImageResource(if (localVideoEnabled) R.drawable.ic_ptv_cam_on else R.drawable.ic_ptv_camera_off)
		binding.muteActionFab.visibility = View.VISIBLE
		binding.muteActionFab.setOnClickListener(this)
		binding.muteActionIcon.setImageResource(if (micMuted) R.drawable.ic_ptv_mic_off else R.drawable.ic_ptv_mic_on)
		binding.switchPhoneActionFab.visibility = View.VISIBLE
		binding.switchPhoneActionFab.setOnClickListener(this)

		// The focus chain depends on which buttons are visible, so it is built after all
		// visibility is set.
		updateFocusChain()
		controlSpeakerMute()
		binding.switchPhoneActionIcon.setImageResource(if (speakerVolume == 1f) R.drawable.ic_ptv_unmute else R.drawable.ic_ptv_mute)

		binding.ptvPttBackgroundCancel.setOnClickListener(ClickListener(this, 6))

		// The capture is opened here, before the player is wired. Streaming itself waits for
		// onCallReady.
		initCapture()

		binding.norvivexPlayer.setIMediaConnectionProvider(MediaConnectionGetter(mediaApi))
		binding.norvivexPlayer.setVideoEnabled(remoteVideoEnabled)
		val hintEnabled = config.showHint
		if (hintEnabled) {
			binding.norvivexPlayer.setDebugHint(hintEnabled, binding.tvNorvivexPlayerDebugHint)
		}
		// Keeps the display on during the call and lets the screen appear over the lock screen.
		window.run {
			addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
			addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
		}
		
		TaggedLog.debug(TAG, "<=onCreate")
	}

	override fun onDestroy() {
		TaggedLog.debug(TAG, "=>onDestroy")
		// The capture is released before super.onDestroy, and the final state is then saved to
		// prefs.
		binding.norvivexCapture.release()
		
		super.onDestroy()
		savePreferences()
		
		TaggedLog.debug(TAG, "<=onDestroy")
	}

	override fun onPause() {
		TaggedLog.debug(TAG, "=>onPause")
		
		// Capture pauses before enabled features hide the session. onResume mirrors this in
		// reverse order.
		binding.norvivexCapture.onPause()
		features.whenEnabled { it.api().hideSession(this) }
		super.onPause()

		TaggedLog.debug(TAG, "<=onPause")
	}

	override fun onResume() {
		TaggedLog.debug(TAG, "=>onResume")
		super.onResume()
		features.whenEnabled { it.api().showSession(this) }
		binding.norvivexCapture.onResume()

		// Re-evaluated on every resume, since shouldMuteSpeaker may now give a different answer.
		controlSpeakerMute()
		TaggedLog.debug(TAG, "<=onResume")
	}

	override fun onStart() {
		TaggedLog.debug(TAG, "=>onStart")
		binding.norvivexCapture.onStart()
		
		super.onStart()
		// Registered here and removed in onStop, so volume callbacks arrive only while the screen
		// is started.
		AppProvider.registerObserver(connectionListener)
		
		TaggedLog.debug(TAG, "<=onStart")
	}

	override fun onStop() {
		TaggedLog.debug(TAG, "=>onStop")
		binding.norvivexCapture.onStop()
		
		super.onStop()
		AppProvider.unregisterObserver(connectionListener)
		
		TaggedLog.debug(TAG, "<=onStop")
	}

	/**
	 * super is not called, so Back does not close the screen. It only calls startCall on enabled
	 * features.
	 */
	override fun onBackPressed() {
		features.whenEnabled { it.api().startCall() }
	}

	override fun finish() {
		TaggedLog.debug(TAG, "=>finish")
		super.finish()
		TaggedLog.debug(TAG, "<=finish")
	}

	/**
	 * Writes every ttvideo_ key with apply, which commits in the background. The loads in onCreate
	 * read the same keys.
	 */
	private fun savePreferences() {
		prefs?.edit()?.run {
			putBoolean(PREF_CAMERA_BACK, cameraBack)
			putBoolean(PREF_CAMERA_VIDEO, localVideoEnabled)
			putBoolean(PREF_MUTE_MIC, micMuted)
			putBoolean(PREF_PLAYER_VIDEO_ENABLE, remoteVideoEnabled)
			putBoolean(PREF_PLAYER_AUDIO_ENABLE, remoteAudioEnabled)
			putBoolean(PREF_CAMERA_FLASH, flashOn)
			putBoolean(PREF_EXTERNAL_CAMERA, externalCamera)
			putFloat(PREF_SPEAKER_VOLUME, speakerVolume)
			apply()
		}
	}

	override fun onClick(v: View?) {
		if (v == null)
			return
		when (v.id) {
			R.id.switchPhoneActionFab -> {
				// Any value other than 0f becomes 0f. Example: 0.5 loaded from prefs turns into
				// 0f, and a second press gives 1f.
				speakerVolume = if (speakerVolume == 0f) 1f else 0f
				controlSpeakerMute()
				binding.switchPhoneActionIcon.setImageResource(if (speakerVolume == 1f) R.drawable.ic_ptv_unmute else R.drawable.ic_ptv_mute)
			}
			R.id.flash_on_of_layout -> {
				TaggedLog.debug(TAG, "=onClick flash_on_of_layout")
				// Flash is applied through isPreviewEnabled when the capture opens, so the capture
				// is fully rebuilt.
				flashOn = !flashOn
				initCapture()
				binding.flashOnOfIcon.setImageResource(if (flashOn) R.drawable.ic_ptv_flash_on else R.drawable.ic_ptv_flash_off)
			}
			R.id.switchCameraActionFab -> {
				cameraBack = !cameraBack
				// Switching to the front camera turns flash off. Switching back keeps it off until
				// it is pressed again.
				flashOn = flashOn && cameraBack
				initCapture()
				binding.flashOnOfLayout.visibility =
					if (cameraBack) View.VISIBLE else View.GONE
				binding.flashOnOfIcon.setImageResource(if (flashOn) R.drawable.ic_ptv_flash_on else R.drawable.ic_ptv_flash_off)
				binding.switchCameraActionIcon.setImageResource(if (cameraBack) R.drawable.ic_ptv_cam_change_back else R.drawable.ic_ptv_cam_change_front)
			}
			R.id.localVideoActionFab -> {
				localVideoEnabled = !localVideoEnabled
				// If capture video is inactive and the user turns video on, the capture is
				// rebuilt. Otherwise video is toggled on the open capture and the view is
				// refreshed.
				if (!binding.norvivexCapture.isVideoActive && localVideoEnabled)
					initCapture()
				else {
					binding.norvivexCapture.setVideoEnable(localVideoEnabled)
					updateCaptureView()
				}
				binding.localVideoActionIcon.setImageResource(if (localVideoEnabled) R.drawable.ic_ptv_cam_on else R.drawable.ic_ptv_camera_off)
				binding.switchCameraActionFab.visibility =
					if (!localVideoEnabled || externalCamera || cameraCount <= 1) View.GONE else View.VISIBLE
			}
			R.id.muteActionFab -> {
				micMuted = !micMuted
				AppLogger.verbose { "onClick muteAction $micMuted" }
				// Changed on the live config, with no reopen of the capture.
				binding.norvivexCapture.config.isAudioMute = micMuted
				binding.muteActionIcon.setImageResource(if (micMuted) R.drawable.ic_ptv_mic_off else R.drawable.ic_ptv_mic_on)
				features.whenEnabled { feature -> feature.api().setMuted(micMuted) }
			}
		}

		// Runs after every click, because a click may have shown or hidden buttons.
		updateFocusChain()
	}

	/**
	 * Closes any open capture, fills every config field from the current fields, prefs and quality
	 * settings, and opens it again. Each click that changes camera or flash goes through here.
	 */
	private fun initCapture() {
		if (binding.norvivexCapture.state != NorvivexCapture.CaptureState.CLOSED)
			binding.norvivexCapture.close()
		val settings = ConnectionSettings(this)
		binding.norvivexCapture.config.run {
			setUrl("${settings.getServer()}:${settings.port}")
			surface = mediaApi.getMediaConnection()
			// Chooses between the two MTU sizes based on a device flag.
			mtu = if (DeviceFlags.isEnabled(137)) 1500 else 4096
			externalSource = connectionManager
			isStreaming = true
			// Facing 1 means front and 0 means back, matching the cameraFacing == 1 test below.
			cameraFacing = if (!cameraBack) 1 else 0
			val config = getVideoCallQuality(appSettings.selected)
			// Filter 1 is set only for the built-in front camera when the quality config asks to
			// avoid mirroring.
			cameraFilter = if (cameraFacing == 1 && !this@TTVideoActivity.externalCamera && config.frontCameraAvoidMirroring)
				1
			else
				0
			// Example: portrait with the built-in camera gives 90. Landscape, or any external
			// camera, gives 0.
			videoOrientation =
				if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT && !this@TTVideoActivity.externalCamera) 90 else 0
			captureSource = CaptureConfig.PpMode.PP_MODE_CAMERA.value
			cameraSurfaceOnTop = true
			isCaptureContinuePts = true
			// True only with the back camera and flash on. Example: front camera with flashOn true
			// gives false.
			isPreviewEnabled = cameraBack && flashOn
			// Qualified with this@TTVideoActivity because the config has a property with the same
			// name.
			externalCamera = if (this@TTVideoActivity.externalCamera) cameraConnector else null

			// Keyed by the width value from the quality config. 720 and 721 select the two
			// 720-wide sizes, and any unknown value falls back to 320x240.
			this.videoResolution = when (config.resolution) {
				176 -> CaptureConfig.VideoResolution.VR_176x144
				320 -> CaptureConfig.VideoResolution.VR_320x240
				352 -> CaptureConfig.VideoResolution.VR_352x288
				640 -> CaptureConfig.VideoResolution.VR_640x480
				1280 -> CaptureConfig.VideoResolution.VR_1280x720
				1920 -> CaptureConfig.VideoResolution.VR_1920x1080
				3840 -> CaptureConfig.VideoResolution.VR_3840x2160
				720 -> CaptureConfig.VideoResolution.VR_720x480
				721 -> CaptureConfig.VideoResolution.VR_720x576
				else -> CaptureConfig.VideoResolution.VR_320x240
			}
			this.videoFramerate = config.fps
			this.videoKeyFrameInterval = 1
			this.videoBitrate = config.bitrate
			this.videoBitrateMode = MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR
			this.videoMaxLatency = 500
			TaggedLog.info(TAG, "=initCapture isWiredHeadsetOn=${headsetState.isWiredHeadsetOn()}")
			// A Bluetooth SCO link seen in onCreate, or a wired headset now, selects the plain MIC
			// source. Otherwise VOICE_COMMUNICATION is used.
			audioSource =
				if (bluetoothScoOn || headsetState.isWiredHeadsetOn())
					MediaRecorder.AudioSource.MIC
				else
					MediaRecorder.AudioSource.VOICE_COMMUNICATION

			this.audioBitrate = getAudioBitrateKbps(appSettings.selected)
			this.isUseAudioVBR = isAudioVbrEnabled(appSettings.selected)
			this.isUseAudioFEC = isAudioFecEnabled(appSettings.selected)
			this.audioPacketLossPercent = getPacketLossPercent(appSettings.selected)
			this.audioComplexity = getCodecComplexity(appSettings.selected)
			this.audioFormat = "audio/opus"
			this.audioSamplingRate = 48000
			this.audioChannels = 1
			this.isAudioMute = micMuted
			// Starts as false and becomes true only on API 23+ with a stored device id, SCO on,
			// and a Bluetooth SCO input present.
			this.isAudioSco = false
			// These three flags read the audio effect keys, which default to true. When prefs is
			// null, == true turns the null into false.
			this.isAudioEnabled = prefs?.getBoolean(PREF_USE_AUDIO_EFFECT_AEC, true) == true
			this.isAudioActive = prefs?.getBoolean(PREF_USE_AUDIO_EFFECT_NS, true) == true
			this.isAudioReady = prefs?.getBoolean(PREF_USE_AUDIO_EFFECT_AGC, true) == true
			this.isVideoMute = wiredHeadsetOn
			this.audioMicGainFactor = settings.getMicVolumeLevel()

			val bluetoothAddress = prefs?.getString(PREF_BT_DEVICE_UUID, null)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!TextUtils.isEmpty(bluetoothAddress) && audioManager.isBluetoothScoOn) {
					val btInfo = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS)
						?.find { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO }

					isAudioSco = btInfo != null
				}
			}
			// The send debug hint is shown only when the quality config enables hints; otherwise
			// the view is hidden.
			if (config.showHint) {
				binding.tvNorvivexCaptureDebugHint.text =
					"Send ${videoHeight}x${videoWidth}@$videoFramerate $videoBitrate kbps"
				binding.tvNorvivexCaptureDebugHint.makeVisible()
			} else {
				binding.tvNorvivexCaptureDebugHint.makeGone()
			}
			// Video enable is set before open so the capture starts in the user's chosen state.
			binding.norvivexCapture.setVideoEnable(localVideoEnabled)
			synchronized(binding.norvivexCapture) {
				binding.norvivexCapture.open(this, this@TTVideoActivity, true)
			}
		}
	}

	/**
	 * Converts the raw code to a CaptureState and hands it to CaptureStatusHandler on the UI
	 * thread.
	 */
	override fun onCaptureEvent(action: Int) {
		val event = NorvivexCapture.CaptureState.fromCode(action)
		runOnUiThread(
			CaptureStatusHandler(
				event,
				this
			)
		)
	}

	/**
	 * Does nothing until both sessionStarted and captureReady are true. After that, each call
	 * starts streaming and syncs visibility, video state and mute to features.
	 */
	fun updateCaptureView() {
		if (sessionStarted && captureReady) {
			binding.norvivexCapture.startStreaming()
			binding.norvivexCapture.visibility =
				if (binding.norvivexCapture.isVideoActive) View.VISIBLE else View.INVISIBLE
			binding.norvivexCapture.surfaceView?.visibility =
				if (binding.norvivexCapture.isVideoActive) View.VISIBLE else View.INVISIBLE
			features.whenEnabled { it.api().setVideoEnabled(binding.norvivexCapture.isVideoActive) }
			features.whenEnabled {
				AppLogger.verbose { "updateCaptureView setMuted $micMuted" }
				it.api().setMuted(micMuted)
			}
		}
	}

	/**
	 * The player is muted if the audio control reports that the speaker should be muted, or if the
	 * user set volume to 0f.
	 */
	fun controlSpeakerMute() {
		val muteAudio =
			headsetState.shouldMuteSpeaker() || speakerVolume == 0f

		AppLogger.verbose { "controlSpeakerMute $muteAudio" }

		binding.norvivexPlayer.setMuteAudio(muteAudio)
	}

	/**
	 * Links the visible buttons in cameraViewIds order. Example with A, B, C visible: A leads down
	 * and right to B; B leads up and left to A and down and right to C; C leads up and left to B
	 * and down and right to the cancel button, whose up points back to C.
	 */
	private fun updateFocusChain() {
		val visibleIds = cameraViewIds
			.map { findViewById<View>(it) }
			.filterNotNull()
			.filter { it.visibility == View.VISIBLE }

		visibleIds.forEachIndexed { i, v ->
			when {
				// first visible button
				i == 0 -> {
					v.nextFocusDownId = visibleIds[i + 1].id
					v.nextFocusRightId = visibleIds[i + 1].id
				}
				// middle
				visibleIds.size > 2 && i <= visibleIds.size - 2 -> {
					v.nextFocusUpId = visibleIds[i - 1].id
					v.nextFocusLeftId = visibleIds[i - 1].id
					v.nextFocusDownId = visibleIds[i + 1].id
					v.nextFocusRightId = visibleIds[i + 1].id
				}
				else -> {                            // last visible button leads to the cancel button
					v.nextFocusUpId = visibleIds[i - 1].id
					v.nextFocusLeftId = visibleIds[i - 1].id
					v.nextFocusDownId = R.id.ptv_ptt_background_cancel
					v.nextFocusRightId = R.id.ptv_ptt_background_cancel

					binding.ptvPttBackgroundCancel.nextFocusUpId = v.id
				}
			}
		}
	}

	fun onCallClosed() {

	}

	/**
	 * Updates remote video state. It returns early when the state is unchanged; otherwise it
	 * updates the player and shows a toast.
	 */
	override fun onUserJoined(sessionId: Int, userName: String, isOn: Boolean) {
		if (remoteVideoEnabled == isOn)
			return

		remoteVideoEnabled = isOn
		binding.norvivexPlayer.updateSessionId(sessionId)
		binding.norvivexPlayer.setVideoEnabled(isOn)
		val strHint =
			resources
				.getString(if (isOn) R.string.video_hint_camera_on else R.string.video_hint_camera_off)
		Toast.makeText(this, "$userName $strHint", Toast.LENGTH_SHORT).show()
	}

	/**
	 * Records the remote audio state and session id and shows a toast only when the state changes.
	 * The player's audio is not touched here.
	 */
	override fun onUserLeft(sessionId: Int, userName: String, isOn: Boolean) {
		if (remoteAudioEnabled == isOn)
			return

		remoteAudioEnabled = isOn
		binding.norvivexPlayer.updateSessionId(sessionId)
		val strHint =
			resources
				.getString(if (isOn) R.string.video_hint_mic_on else R.string.video_hint_mic_off)
		Toast.makeText(this, "$userName $strHint", Toast.LENGTH_SHORT).show()
	}

	override fun onCallReady() {
		// SESSION_NAME must be present (!!) and numeric, since toLong below throws otherwise.
		// INCOMING_SESSION_ID defaults to -1.
		sessionName = intent.getStringExtra("SESSION_NAME")!!
		val incomingSessionId = intent.getIntExtra("INCOMING_SESSION_ID", -1)
		AppLogger.warning { "=>connectToSession sessionName=$sessionName, incomingSessionId=$incomingSessionId" }
		
		binding.norvivexCapture.config.norvivexSessionId = sessionName.toLong()
		// Refreshed here as well, since the connection may have changed after initCapture ran.
		binding.norvivexCapture.config.surface = mediaApi.getMediaConnection()

		binding.norvivexCapture.setVideoEnable(localVideoEnabled)
		sessionStarted = true
		// Only when capture video is inactive does this call mark capture ready. updateCaptureView
		// then starts streaming once both flags are set.
		if (!binding.norvivexCapture.isVideoActive)
			captureReady = true
		updateCaptureView()
		binding.norvivexPlayer.updateSessionId(incomingSessionId)
		
		AppLogger.warning { "<=connectToSession sessionName=$sessionName, incomingSessionId=$incomingSessionId" }
	}

	/**
	 * A plain cast, so it throws ClassCastException for any feature that does not implement
	 * VideoCallFeatureApi.
	 */
	private fun Feature.api(): VideoCallFeatureApi =
		this as VideoCallFeatureApi

	/**
	 * The order here is the focus order that updateFocusChain builds across the visible buttons.
	 */
	private val cameraViewIds = listOf(
		R.id.switchPhoneActionFab,
		R.id.flash_on_of_layout,
		R.id.switchCameraActionFab,
		R.id.localVideoActionFab,
		R.id.muteActionFab
	)

	/**
	 * Resolved from Koin and passed as the capture's externalSource.
	 */
	private val connectionManager: StateListener by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
		getKoin().get<StateListener>()
	}

	/**
	 * Any volume callback, whatever its arguments, posts an ActivityRefresher to the UI thread.
	 */
	private val connectionListener = object : VolumeSink {
		override fun onVolumeChanged(code: Int, state: Boolean, value: Int, changed: Boolean) {
			this@TTVideoActivity.runOnUiThread(ActivityRefresher(this@TTVideoActivity))
		}
	}

	/**
	 * The ttvideo_ keys are both read and written by this class. The audio effect keys and the
	 * Bluetooth key are only read.
	 */
	companion object {
		private const val TAG = "TTVideoActivity"

		private const val PREF_CAMERA_BACK = "ttvideo_camera_back"
		private const val PREF_CAMERA_VIDEO = "ttvideo_camera_video"
		private const val PREF_MUTE_MIC = "ttvideo_mute_mic"
		private const val PREF_PLAYER_VIDEO_ENABLE = "ttvideo_player_video_enable"
		private const val PREF_PLAYER_AUDIO_ENABLE = "ttvideo_player_audio_enable"
		private const val PREF_CAMERA_FLASH = "ttvideo_camera_flash"
		private const val PREF_EXTERNAL_CAMERA = "ttvideo_external_camera"
		private const val PREF_SPEAKER_VOLUME = "ttvideo_speaker_volume"
		private const val PREF_USE_AUDIO_EFFECT_AEC = "use_audio_effect_aec"
		private const val PREF_USE_AUDIO_EFFECT_NS = "use_audio_effect_ns"
		private const val PREF_USE_AUDIO_EFFECT_AGC = "use_audio_effect_agc"
		private const val PREF_BT_DEVICE_UUID = "bt_device_uuid"
	}
}
