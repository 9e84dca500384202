package messaging

/** The server's typed notifications, as the hub delivers them to registered observers. */
typealias MessageHandler = app.notifications.NotificationObserver
