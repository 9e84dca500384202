package dispatcher

import app.feature.MenuHost

/** The dispatcher console feature; the main screen opens it for an intent with the "d" extra. */
interface DispatcherFeature : MenuHost {
    fun open()
}
