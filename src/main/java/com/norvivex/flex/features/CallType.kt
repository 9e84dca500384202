package com.norvivex.flex.features

/** The call type a user list offers its users for, under the name the video streams actions import. */
typealias CallType = app.feature.CallType
