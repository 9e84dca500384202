package com.norvivex.flex.common.data

/** The app's settings under the name the user list reads its sort order from. */
object SettingsRepository {
    typealias ListSortType = app.settings.AppPreferences.SortOrder
}
