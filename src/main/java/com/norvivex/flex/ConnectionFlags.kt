package com.norvivex.flex

/** User config keys that the settings screen follows while it is open. */
object ConnectionFlags {
    /** "1" locks the screen's login fields as the "logout_lock" extra does, "0" unlocks them. */
    const val observedEvents = "logout_lock"
}
