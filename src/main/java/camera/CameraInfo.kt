package camera

/** The USB camera feature (li.CameraInfo) under the name the capture, PTV and chat screens import. */
typealias CameraInfo = li.CameraInfo
