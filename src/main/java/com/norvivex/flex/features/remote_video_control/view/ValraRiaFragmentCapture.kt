package com.norvivex.flex.features.remote_video_control.view

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.connection2.StateListener
import app.log.CrashLog
import app.ptt5.MediaKeyDialogFragment
import app.settings.AppPreferences
import capture.CaptureEventListener
import com.norvivex.libcapture.NorvivexCapture
import navigation.Navigator
import org.koin.core.context.GlobalContext
import services.getComponent
import valraria.CaptureViewModel

/**
 * The camera side of remote video control: ValraRiaManager opens it when this user accepts a
 * request (arguments "userid", "cameratype") and closes it when either side ends the video.
 * InitCaptureAction sets its capture up from the members below.
 */
class ValraRiaFragmentCapture : MediaKeyDialogFragment(), CaptureEventListener {

    /** The screen's views: the capture is its only one. */
    class Binding(val captureView: NorvivexCapture)

    var binding: Binding? = null

    /** The capture of this screen, set while its view exists. */
    val captureSession: NorvivexCapture? get() = binding?.captureView

    val appPreferences: AppPreferences? by lazy { GlobalContext.get().getOrNull<AppPreferences>() }

    val preferences: SharedPreferences? get() = appPreferences?.preferences

    val captureViewModel: CaptureViewModel by lazy { ViewModelProvider(this)[CaptureViewModel::class.java] }

    /** The app's audio state, which the capture takes as its external (audio) source. */
    val stateListener: Lazy<StateListener> = lazy { GlobalContext.get().get<StateListener>() }

    val audioManager: Lazy<AudioManager> = lazy { requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager }

    /** The camera the asker chose: "cameratype" 2 is the front one, 1 the back one. */
    val isFrontCamera: Boolean get() = arguments?.getInt("cameratype") == 2

    /** A remote request names only the device's own cameras, never a USB one. */
    var useExternalCamera = false

    var isPreviewAllowed = true

    var captureInitialized = false

    /** Set when a set-up captured no video, so that the next preview start tries again. */
    var captureRetryNeeded = false

    override fun createContent(inflater: LayoutInflater, container: ViewGroup?): View {
        val capture = NorvivexCapture(inflater.context, null)
        binding = Binding(capture)
        return capture
    }

    /** Starts what the set-up configured: the camera's stream to the asker. */
    fun restartPreview() {
        val capture = captureSession ?: return
        if (captureInitialized) capture.startCapture()
    }

    override fun onCaptureEvent(code: Int) {
        CrashLog.debug("RVCFCapture", "capture state ${NorvivexCapture.CaptureState.fromCode(code)}")
    }

    override fun onDestroyView() {
        captureSession?.close()
        binding = null
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun clear() {
            getComponent(Navigator::class.java).finishScreen(ValraRiaFragmentCapture::class.java)
            CrashLog.debug("RVCFCapture", "<=finishValraRiaScreenCapture")
        }
    }
}
