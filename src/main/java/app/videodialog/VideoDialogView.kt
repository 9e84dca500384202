package app.videodialog

/** The incoming video call dialog as the video call feature binds it. */
typealias VideoDialogView = TtVideoDialogView
