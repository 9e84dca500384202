package com.norvivex.flex.features

/** A drawer or shortcut action, as the shortcut sheet names it. */
typealias IAction = app.feature.MenuEntry
