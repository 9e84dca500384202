package app.videodialog

/** The incoming video call dialog's presenter under the name the call component holds it. */
typealias VideoDialogPresenter = VideoCallPresenter
