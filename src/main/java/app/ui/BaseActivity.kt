package app.ui

/** The app's base activity as the beacon placement screen names it. */
typealias BaseActivity = app.startup2.BaseFlexActivity
