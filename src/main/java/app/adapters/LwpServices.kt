package app.adapters

// The lone-worker gateway's REST services under the names the gateway repository gives them.

/** The lone worker's own user: read, activate, deactivate. */
typealias LwpUserService = ValviRoApi
/** The lone-worker guard: activate, deactivate, sensor checks, release and reset. */
typealias LwpGuardService = ValviRoApi
/** The connected dispatchers and the connection itself. */
typealias LwpDispatcherService = ConnectionApi
typealias SseEventsFilterService = SseEventsFilterApi
typealias PongService = PongApi
