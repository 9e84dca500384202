package app.monitoring

/** The crash report's user (Sentry's protocol User), as the scope handlers set it. */
typealias UserInfo = io.sentry.protocol.User
