/*
 * Defines the contract for a video capture service that is initialised with a Context and started
 * in a given mode with a configuration. It is then moved through Started, Stopped and Closed by
 * stop, close, release, suspension and reset calls. The state, mode and config it holds are
 * exposed to callers, and a preview view can be attached.
 */
package app.streaming

import android.content.Context
import android.view.View
import events.ServiceHandle

interface VideoCapture : ServiceHandle {

    enum class VideoMode { NONE, PTV, PTVM, VideoCall, VideoEmergency, RemoteVideo, VideoStreams }
    enum class CaptureState { Closed, Stopped, Started }

    /**
     * A mutable configuration in which userId defaults to -1 and numberOfCameras to 0 until they
     * are set.
     */
    data class VideoConfig(
        var isOrientationPortrait: Boolean = false,
        var isCameraBack: Boolean = false,
        var isCameraFlash: Boolean = false,
        var isCameraVideo: Boolean = true,
        var isCameraMuteMic: Boolean = false,
        var isExternalCamera: Boolean = false,
        var numberOfCameras: Int = 0,
        var userId: Int = -1,
        var notificationIcon: Int = 0,
        var notificationTitle: String = "",
        var notificationText: String = ""
    )

    fun init(c: Context)
    val state: CaptureState
    fun setPreview(preview: View?, mirror: Boolean)
    val mode: VideoMode
    val config: VideoConfig?
    fun setConfig(c: VideoConfig?)
    fun setSuspended(suspended: Boolean)
    fun resetCapture()
    /**
     * start requires a non-null config, while setConfig also accepts null.
     */
    fun start(mode: VideoMode, config: VideoConfig)
    fun stop()
    fun resumeStreaming()
    fun release()
    fun close()
}
