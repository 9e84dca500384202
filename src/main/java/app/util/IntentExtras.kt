package app.util

import android.content.Intent

/** Reading extras of incoming intents, and readying the intents the call features start screens with. */
object IntentExtras {
    @JvmStatic
    fun getStringExtra(intent: Intent?, key: String): String? = intent?.getStringExtra(key)

    @JvmStatic
    fun getString(intent: Intent?, key: String): String? = getStringExtra(intent, key)

    /** The call screens are started from the application's context, so they get a task of their own. */
    @JvmStatic
    fun prepare(intent: Intent): Intent = intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    @JvmStatic
    fun addCallExtras(intent: Intent): Intent = prepare(intent)
}
