package com.norvivex.flex.features.versionchecker

/** A version name as the update checks hand it on ("2.14.1"). */
typealias AppVersionName = String
