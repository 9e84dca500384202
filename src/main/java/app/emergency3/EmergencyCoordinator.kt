package app.emergency3

/** The emergency notification manager under the name the DI factory asks for. */
typealias EmergencyCoordinator = app.emergency5.EmergencyManager
