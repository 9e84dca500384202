package app.dialog

/** The navigator's dialogs, under the name the hardware keys (ButtonController) use. */
typealias DialogManager = app.navigation.Navigator
