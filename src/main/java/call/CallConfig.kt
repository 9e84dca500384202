package call

/** The user's call configuration under the name the emergency menu feature injects. */
typealias CallConfig = repository.CallConfig
