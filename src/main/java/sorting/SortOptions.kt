package sorting

/** The list sort options, under the name the receiver picker uses. */
class SortOptions {
    typealias SortOrder = app.settings.AppPreferences.SortOrder
}
