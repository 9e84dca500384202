package app.sort

/** The user list's sort settings under the name the user list's view model reads them by. */
object UserSort {
    typealias SortOrder = app.settings.AppPreferences.SortOrder
}
