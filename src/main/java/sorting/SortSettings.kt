package sorting

/** The list sort settings, as the sort dialog names them. */
object SortSettings {
    typealias SortOrder = app.settings.AppPreferences.SortOrder
}
