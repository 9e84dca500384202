package app.emergency11

/** The emergency menu feature, under the contract name that the class mapper maps to it. */
typealias EmergencyContract = EmergencyController
