package com.norvivex.flex.features

/** The user list's multi-check mode: the call type whose users can be checked (NONE: off). */
typealias UserListCheckMode = app.feature.CallType
