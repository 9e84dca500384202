package com.norvivex.flex.features.emergency.view

import android.content.Context
import app.connection2.AppProvider
import app.streaming.VideoCapture
import navigation.Navigator

/**
 * Opens, hides and closes the video emergency screen for EmergencyControllerImpl; with streaming,
 * the device's camera capture starts first so the screen shows the live preview.
 */
object VideoEmergencyScreen {
    val isEmergencyScreenShowing: Boolean
        get() = EmergencyRedFragmentVideo.isEmergencyScreenShowing()

    fun startStreaming(context: Context) {
        AppProvider.getComponent(VideoCapture::class.java)?.let {
            it.init(context)
            it.resumeStreaming()
        }
        showEmergencyScreen(context)
    }

    fun showEmergencyScreen(context: Context) {
        AppProvider.getComponent(Navigator::class.java)?.show(EmergencyRedFragmentVideo::class.java)
    }

    /** Closes the screen but leaves the capture running, unlike finishEmergencyScreen. */
    fun hideEmergencyScreen() {
        AppProvider.getComponent(Navigator::class.java)?.close(EmergencyRedFragmentVideo::class.java)
    }

    fun finishEmergencyScreen() = EmergencyRedFragmentVideo.finishEmergencyScreen()
}
