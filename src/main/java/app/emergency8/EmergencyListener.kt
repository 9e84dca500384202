package app.emergency8

/** Receives the lone-worker sensors' confirmed emergency types. */
typealias EmergencyListener = app.lifecycle.EmergencyEventListener
