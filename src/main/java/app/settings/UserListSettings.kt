package app.settings

/** The user list's settings names: its sort order is the app preferences' one. */
object UserListSettings {
    typealias SortOrder = AppPreferences.SortOrder
}
