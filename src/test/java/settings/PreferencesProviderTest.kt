package settings

import androidx.security.crypto.EncryptedSharedPreferences
import com.norvivex.flex.start.StartApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(StartApp.HostRunner::class)
@Config(application = android.app.Application::class)
class PreferencesProviderTest {
    /** Robolectric keeps statics between test classes: drop the store an earlier test's app opened in its own data dir. */
    @Before
    fun fresh() = PreferencesProvider::class.java.getDeclaredField("encrypted").run { isAccessible = true; set(null, null) }

    @Test
    fun settingsAreKeptEncryptedAndSharedByAllNames() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(PreferencesProvider.isMigrationNeeded())
        val prefs = PreferencesProvider.getPreferences(app)
        assertTrue(prefs is EncryptedSharedPreferences)
        assertSame(prefs, PreferencesProvider.get(app))
        prefs.edit().putString("username", "anna").commit()
        assertEquals("anna", lockdown.PreferencesProvider.getDefault(app).getString("username", ""))
        // Neither key nor value is stored in the clear.
        val file = File(app.applicationInfo.dataDir, "shared_prefs/secure_preferences.xml").readText()
        assertNotEquals(-1, file.indexOf("<string"))
        assertEquals(-1, file.indexOf("anna"))
        assertEquals(-1, file.indexOf("username"))
    }
}
