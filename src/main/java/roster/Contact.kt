package roster

/** The selected contact (the logged user) as the note dialog reads it. */
typealias Contact = app.model.User2
