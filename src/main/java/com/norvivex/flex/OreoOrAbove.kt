package com.norvivex.flex

/** Runs [action] on Android O and later only (MapSettings.register). */
fun ifOreoOrAbove(action: () -> Unit) = MapSettings.register(action)
