package com.norvivex.flex.features

/** The user list (its checked users and its CallType) as the video streams actions take it. */
typealias IUsersSource = app.feature.DataSource
