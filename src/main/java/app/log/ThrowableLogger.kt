package app.log

/**
 * The tagged log that the audio engine writes through (debug, info, error by tag); it is [CrashLog].
 */
typealias ThrowableLogger = CrashLog
