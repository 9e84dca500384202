package valraria

import android.content.res.Configuration
import android.media.MediaCodecInfo
import android.media.MediaRecorder
import android.view.View
import com.norvivex.flex.features.remote_video_control.view.ValraRiaFragmentCapture
import com.norvivex.libcapture.CaptureConfig
import com.norvivex.libcapture.NorvivexCapture
import app.util.Features
import quality.getAudioBitrateKbps
import quality.getCodecComplexity
import quality.getPacketLossPercent
import quality.isAudioFecEnabled
import quality.isAudioVbrEnabled
import app.contacts.selected
import app.log.CrashLog
import app.connection2.BitPacker
import unnamed.LogBuilder

class InitCaptureAction(private val fragment: ValraRiaFragmentCapture) :
    (Boolean) -> Unit {
    override fun invoke(use: Boolean) {
        CrashLog.debug(TAG, "=>action initCapture")

        // A capture not in PREVIEW is released before reconfiguring, even when use is false; a
        // running preview is left alone.
        when (fragment.binding!!.captureView.state) {
            NorvivexCapture.CaptureState.PREVIEW -> {}
            else -> fragment.binding!!.captureView.release()
        }

        // With use false the action only does the release above.
        if (!use) {
            return
        }

        val settings = fragment.binding!!.captureView.config
        settings.captureFlags = -1
        settings.setUrl(
            LogBuilder.begin("")
                .append(fragment.appPreferences?.host).append(':').append(fragment.appPreferences?.port).toString()
        )
        settings.surface = fragment.captureViewModel.mediaConnection

        if (Features.isEnabled(137)) {
            fragment.binding!!.captureView.config.mtu = 1500
        } else {
            fragment.binding!!.captureView.config.mtu = 4096
        }

        settings.externalSource = fragment.stateListener.value

        settings.isStreaming = true
        // Facing is 1 when the front camera is selected, 0 when it is not.
        settings.cameraFacing = if (fragment.isFrontCamera) 1 else 0

        val call = fragment.captureViewModel.videoSettings
        // Only facing 1 on a built-in camera with frontCameraAvoidMirroring set gets filter 1;
        // every other case gets 0.
        settings.cameraFilter = if (settings.cameraFacing == 1 && !fragment.useExternalCamera && call.frontCameraAvoidMirroring) 1 else 0
        // Portrait on a built-in camera rotates by 90; landscape or an external camera uses 0.
        val orientationValue = if (fragment.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT && !fragment.useExternalCamera) 90 else 0
        settings.videoOrientation = orientationValue

        settings.captureSource = CaptureConfig.PpMode.PP_MODE_CAMERA.value
        settings.isCaptureContinuePts = true
        settings.isPreviewEnabled = (fragment.isFrontCamera && fragment.isPreviewAllowed)
        // currentSession may itself be null when the CameraInfo feature is absent.
        settings.externalCamera = if (!fragment.useExternalCamera) null else fragment.captureViewModel.currentSession

        // Keyed mostly by width; 720 and 721 tell apart 720x480 and 720x576, which share a width.
        // Unknown values fall back to 320x240.
        settings.videoResolution = when (call.resolution) {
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

        settings.videoFramerate = call.fps
        settings.videoKeyFrameInterval = 1
        settings.videoBitrate = call.bitrate
        settings.videoBitrateMode = MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR
        settings.videoMaxLatency = 500

        CrashLog.info(TAG, LogBuilder.begin("=initCapture isWiredHeadsetOn=").append(fragment.captureViewModel.playbackManager.isReady).toString())

        val audioManager = fragment.audioManager.value
        // Source 1 when Bluetooth SCO is on or playbackManager reports ready, otherwise 7.
        settings.audioSource = if (!audioManager.isBluetoothScoOn && !fragment.captureViewModel.playbackManager.isReady) MediaRecorder.AudioSource.VOICE_COMMUNICATION else MediaRecorder.AudioSource.MIC
        settings.audioBitrate = getAudioBitrateKbps(fragment.captureViewModel.userManager.selected)
        settings.isUseAudioVBR = isAudioVbrEnabled(fragment.captureViewModel.userManager.selected)
        settings.isUseAudioFEC = isAudioFecEnabled(fragment.captureViewModel.userManager.selected)
        settings.audioPacketLossPercent = getPacketLossPercent(fragment.captureViewModel.userManager.selected)
        settings.audioComplexity = getCodecComplexity(fragment.captureViewModel.userManager.selected)
        settings.audioFormat = "audio/opus"
        settings.audioSamplingRate = 48000
        settings.audioChannels = 1
        // Each effect defaults to on when its key is missing, but is off when preferences is null,
        // since null == true is false.
        settings.isAudioEnabled = fragment.preferences?.getBoolean("use_audio_effect_aec", true) == true
        settings.isAudioActive = fragment.preferences?.getBoolean("use_audio_effect_ns", true) == true
        settings.isAudioReady = fragment.preferences?.getBoolean("use_audio_effect_agc", true) == true
        settings.isVideoMute = fragment.captureViewModel.playbackManager.isReady
        // Gain falls back to 1.0 when appPreferences or its value is null.
        settings.audioMicGainFactor = fragment.appPreferences?.micGainFactor ?: 1.0f

        fragment.binding!!.captureView.setVideoEnable(true)
        fragment.binding!!.captureView.visibility = View.VISIBLE
        fragment.binding!!.captureView.start(settings, fragment, true)

        // Written to the view's config after start(); the session id is 0 when userIdLive holds
        // null.
        fragment.binding!!.captureView.config.norvivexSessionId = fragment.captureViewModel.userIdLive.value ?: 0L
        fragment.binding!!.captureView.config.surface = fragment.captureViewModel.mediaConnection
        fragment.binding!!.captureView.config.norvivexFlags = BitPacker.pack(0, 0, 4).toInt()

        // Marked initialized even when video capture is off; that case also flags
        // captureRetryNeeded before the preview restart.
        fragment.captureInitialized = true
        if (!fragment.binding!!.captureView.config.isCaptureVideo()) {
            fragment.captureRetryNeeded = true
        }
        fragment.restartPreview()

        CrashLog.debug(TAG, "<=action initCapture")
    }

    companion object {
        private const val TAG = "RVCFCapture"
    }
}
