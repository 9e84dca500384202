package neterrors

/** The typed gateway errors under this package's name; see errors.ConnectionError. */
typealias HttpError = errors.HttpError
typealias InvalidDataError = errors.InvalidDataError
