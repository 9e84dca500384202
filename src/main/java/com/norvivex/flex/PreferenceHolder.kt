package com.norvivex.flex

/** The app's settings store under the name the individual call presenter builds it by. */
typealias PreferenceHolder = AppPreferences
