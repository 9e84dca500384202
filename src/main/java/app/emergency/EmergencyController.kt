package app.emergency

/** The lone-worker emergency controller (sensors, timers, LWP status) under the name the connection uses. */
typealias EmergencyController = app.lwp.handlers.EmergencyController
