package com.norvivex.flex.features.user_list.pojo

// The user list's events under the names its handlers use: the view model's user events.

typealias UserAction = app.userevents.UserAction
typealias SelectUser = app.userevents.UserSelected
/** The events that are throttled rather than handled one by one: the list refreshes. */
typealias SpecialUserAction = app.userevents.ListRefreshed
