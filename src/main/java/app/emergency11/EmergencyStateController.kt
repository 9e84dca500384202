package app.emergency11

/** The emergency menu feature, under the name the price getters use for its manager's state. */
typealias EmergencyStateController = EmergencyController
