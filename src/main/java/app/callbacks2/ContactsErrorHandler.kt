package app.callbacks2

import app.log.SilentCrashHandler
import io.reactivex.functions.Consumer

/** Reports an error of the selected contact's stream (the live wallpaper plugin's subscription) silently. */
class ContactsErrorHandler private constructor() : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        SilentCrashHandler(t)
    }

    companion object {
        @JvmField val INSTANCE = ContactsErrorHandler()
    }
}
