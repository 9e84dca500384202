package app.device

/** The device's call controls, which the key handlers drive from the emergency screen. */
typealias DeviceFeatures = app.call.ButtonController
