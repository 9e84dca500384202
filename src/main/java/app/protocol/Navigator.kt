package app.protocol

/** The app's dialog navigator, imported under this package too. */
typealias Navigator = app.navigation.Navigator
