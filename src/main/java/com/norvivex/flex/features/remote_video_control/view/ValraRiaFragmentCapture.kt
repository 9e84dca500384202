package com.norvivex.flex.features.remote_video_control.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.log.CrashLog
import app.ptt5.MediaKeyDialogFragment
import com.norvivex.libcapture.NorvivexCapture
import navigation.Navigator
import services.getComponent

/**
 * The camera side of remote video control: ValraRiaManager opens it when this user accepts a
 * request (arguments "userid", "cameratype") and closes it when either side ends the video.
 */
class ValraRiaFragmentCapture : MediaKeyDialogFragment() {

    /** The capture of this screen, set while its view exists. */
    var captureSession: NorvivexCapture? = null

    override fun createContent(inflater: LayoutInflater, container: ViewGroup?): View {
        val capture = NorvivexCapture(inflater.context, null)
        captureSession = capture
        return capture
    }

    override fun onDestroyView() {
        captureSession?.close()
        captureSession = null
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
