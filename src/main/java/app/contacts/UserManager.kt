package app.contacts

/** Another name of the user directory. */
typealias UserManager = ContactStore
