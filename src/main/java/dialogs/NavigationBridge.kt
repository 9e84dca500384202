package dialogs

/**
 * What the hub hands out as the [Navigator]: it keeps the dialog stack and binds the dialog
 * activity that shows its top entry.
 */
typealias NavigationBridge = app.navigation.NavigationManager
