package valviro

/** The lone-worker settings screen, which shows the user's properties as they arrive. */
typealias LwpPresenter = app.lwp.LwpSettingsFragment
