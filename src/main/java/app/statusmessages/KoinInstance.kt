package app.statusmessages

/** The Koin container as the files name it. */
typealias KoinInstance = org.koin.core.Koin
