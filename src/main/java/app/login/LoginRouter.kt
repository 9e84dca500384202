package app.login

import android.content.Intent

/** Intents to the login screen, which is the package's launcher entry, and to the main screen. */
object LoginRouter {
    private const val LOGIN_SCREEN = "com.norvivex.flex.app.main.view.LoginActivity"
    private const val MAIN_SCREEN = "com.norvivex.flex.app.main.view.MainDrawerActivity"

    /** Opens the login screen of the given package, from outside an activity too. */
    fun intentFor(packageName: String): Intent =
        Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /**
     * The login screen after the version check (which is why it skips the update check); it is
     * opened as from the launcher when [fromLauncher], the action that LoginActivity reads.
     */
    fun loginIntent(packageName: String, firstRun: Boolean, fromLauncher: Boolean): Intent =
        Intent(if (fromLauncher) Intent.ACTION_MAIN else null)
            .setClassName(packageName, LOGIN_SCREEN)
            .putExtra("FIRST_START", firstRun)
            .putExtra("SKIP_UPDATE", true)

    /** The login screen that connects with the settings of a scanned QR code. */
    fun forceConnectIntent(packageName: String): Intent =
        loginIntent(packageName, false, false).putExtra("FORCE_CONNECT", true)

    /**
     * The login after a self-update (BootUpReceiver): the login screen as from the launcher, which
     * logs in at once with the stored settings when auto-login is on; null without a user name or
     * phrase to log in with. The screen reads the credentials from the settings, not the intent.
     */
    fun createLoginIntent(username: String, userPhrase: String, group: String, status: String): Intent? =
        if (username.isBlank() || userPhrase.isBlank()) null
        else Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).putExtra("SKIP_UPDATE", true)

    /** The main screen, for a user who is logged in already. */
    fun mainIntent(packageName: String): Intent =
        Intent().setClassName(packageName, MAIN_SCREEN)
}
