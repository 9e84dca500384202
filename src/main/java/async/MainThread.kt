package async

/** The main-thread poster under the name the video call feature imports. */
typealias MainThread = common.MainThread
