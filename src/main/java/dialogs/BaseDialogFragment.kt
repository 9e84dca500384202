package dialogs

/** The app's card-framed dialog fragment, as the sort dialog names its base. */
typealias BaseDialogFragment = app.ptt5.MediaKeyDialogFragment
