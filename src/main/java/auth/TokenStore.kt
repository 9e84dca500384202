package auth

/** The gateway's session token store is the token manager (EventRepository's token source). */
typealias TokenStore = app.adapters2.TokenManager
