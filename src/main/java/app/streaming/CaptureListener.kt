/*
 * Observer contract for capture state changes, reported together with their video mode.
 */
package app.streaming

import events.AppObserver

interface CaptureListener : AppObserver {
    fun onStateChanged(mode: VideoCapture.VideoMode, state: VideoCapture.CaptureState)
}
