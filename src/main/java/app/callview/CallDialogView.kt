package app.callview

/** The individual call's ring dialog under the name its presenter imports it by. */
typealias CallDialogView = calldialog.CallDialogView
