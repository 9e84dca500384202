package app.login

import android.content.Intent

/** Intents to the login screen, which is the package's launcher entry. */
object LoginRouter {
    /** Opens the login screen of the given package, from outside an activity too. */
    fun intentFor(packageName: String): Intent =
        Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
