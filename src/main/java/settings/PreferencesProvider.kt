package settings

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.preference.PreferenceManager
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * The app's settings store. From Android M on, settings are kept encrypted (EncryptedSharedPreferences
 * under a key of the Android keystore); older releases keep the plain default preferences.
 */
object PreferencesProvider {
    private const val FILE_NAME = "secure_preferences"

    @Volatile
    private var encrypted: SharedPreferences? = null

    /** Whether settings live in the encrypted store. */
    fun isEnabled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    /** Plain settings left from before are moved into the encrypted store on start. */
    fun isMigrationNeeded(): Boolean = isEnabled()

    fun getEncryptedPreferences(context: Context): SharedPreferences =
        encrypted ?: synchronized(this) {
            encrypted ?: context.applicationContext.let { app ->
                EncryptedSharedPreferences.create(
                    app,
                    FILE_NAME,
                    MasterKey.Builder(app).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            }.also { encrypted = it }
        }

    fun getPreferences(context: Context): SharedPreferences =
        if (isEnabled()) getEncryptedPreferences(context) else PreferenceManager.getDefaultSharedPreferences(context)

    // Callers ask for the store under these names too.
    fun get(context: Context): SharedPreferences = getPreferences(context)

    fun getDefault(context: Context): SharedPreferences = getPreferences(context)
}
