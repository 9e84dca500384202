package dialogs

/** The app's navigator of dialog screens, under the name the dialog activity uses. */
typealias Navigator = app.navigation.Navigator
