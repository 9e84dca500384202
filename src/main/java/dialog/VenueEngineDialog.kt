package dialog

/** The app's card-framed dialog fragment, as the background location dialog names its base. */
typealias VenueEngineDialog = app.ptt5.MediaKeyDialogFragment
