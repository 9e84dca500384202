package app.emergencyapi

/** The gateway's emergency operations, as the lone-worker session delegates to them. */
typealias EmergencyApi = app.emergency9.EmergencyApi
