package app.main

/** The view model that takes shared files (see e2e/share/DelayedAction), as the status-message tile's task names it. */
typealias MainViewModel = main.MainViewModel
