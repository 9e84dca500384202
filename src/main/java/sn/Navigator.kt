package sn

/** The app's screen navigator, under the name the map info button uses. */
typealias Navigator = app.navigation.Navigator
