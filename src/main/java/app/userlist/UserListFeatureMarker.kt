package app.userlist

/** The user list feature under the name the user list's view model waits for. */
typealias UserListFeatureMarker = feature.users.UserListFeature
