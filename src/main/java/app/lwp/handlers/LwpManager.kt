package app.lwp.handlers

/** The lone-worker session under the name the yellow alarm screen looks it up by. */
typealias LwpManager = EmergencyController
