package calls

/** The screens that are showing, as the main screen asks about the call features' screens. */
typealias ScreenTracker = app.navigation.Navigator
