package notification

/** The call repositories as the ptv call notification's definition names them. */
typealias CallSettings = repository.CallSettings
