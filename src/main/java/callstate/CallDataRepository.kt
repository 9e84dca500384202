package callstate

/** The capture's event listener under the name the video call screen implements. */
typealias CallDataRepository = capture.CaptureEventListener
