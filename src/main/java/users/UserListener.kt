package users

/** The user-directory observer under the name the mute manager implements. */
typealias UserListener = app.contacts.ContactSettings
