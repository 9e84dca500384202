package app.videodialog

/** The dialog state as the dialog's container names it. */
typealias VideoDialogViewState = videodialog.TtVideoDialogState

/** The dialog's state container under the name the call presenter and dialog use. */
typealias TtVideoDialogContainer = TTVideoDialogContainer
