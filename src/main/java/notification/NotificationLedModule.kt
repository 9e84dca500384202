package notification

/** The notification-light LED module (E980, E880) under the name ModuleFactory lists it by. */
typealias NotificationLedModule = app.ptt6.NotificationLedController
