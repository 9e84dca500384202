package app.files

/** The error reporter's cached-file sender, as the chat's status task names it. */
typealias CachedFileSender = sending.FileSender
