package app.startup2

import android.content.Context
import android.content.SharedPreferences
import app.settings.AppPreferences

/**
 * The login form's view of the settings: the password is the user phrase, the local group is the
 * group, provisioning and fixed user names follow the remote access policy.
 */
class LoginSettings(
    private val prefs: AppPreferences,
    private val firstStart: Boolean,
    private val sessionActive: () -> Boolean,
) {

    val username: String get() = prefs.getUsername()

    val group: String get() = prefs.getGroup()

    val port: Int get() = prefs.port

    fun username(): String = prefs.getUsername()

    fun setUsername(username: String) = prefs.setUserName(username)

    fun password(): String = prefs.getUserPhrase()

    fun setPassword(password: String) = prefs.setUserPhraseAndSync(password)

    fun setPasswordHash(hash: String) = prefs.saveUserPhrase(hash)

    fun serverAddress(): String = prefs.getServer()

    fun isLocalMode(): Boolean = prefs.isLocalMode()

    fun isLocalGroup(): Boolean = prefs.isLocalMode()

    fun localGroup(): String = prefs.getGroup()

    fun setLocalGroup(group: String) = prefs.setLocalGroup(group)

    fun isLocalGroupValid(): Boolean = prefs.isGroupValid()

    /** Server logins need a password; local groups don't. */
    fun isPasswordRequired(): Boolean = !prefs.isLocalMode()

    fun isSessionValid(): Boolean = sessionActive()

    fun isProvisioned(): Boolean = prefs.isForbiddenAll()

    fun isUsernameFixed(): Boolean = prefs.isUserAndPassForbidden()

    fun isRememberPassword(): Boolean = prefs.isUserPhraseSaved()

    fun isAutoLogin(): Boolean = prefs.isAutoLogin()

    /** The launch intent's first-start flag. */
    fun isFirstStart(): Boolean = firstStart

    /** The first start's consent question (log collecting) is asked until it is answered. */
    fun isStartDialogShown(): Boolean = !prefs.isLogAskAllowed()

    fun isCredentialInputEnabled(): Boolean = prefs.isCredentialsInputVisible()

    fun orientation(): String = prefs.getSelectOrientation()

    fun getPreferences(context: Context): SharedPreferences = prefs.openPreferences(context)

    /** After a login the typed phrase is forgotten unless the user chose to keep it. */
    fun clear() = prefs.resetUserPhrases()
}
