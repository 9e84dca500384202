package lwp

/** The lone-worker session (status, sensors, emergency listener) under the name the connection monitor hands out. */
typealias LwpManager = app.lwp.handlers.EmergencyController
