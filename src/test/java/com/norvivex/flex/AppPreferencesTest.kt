package com.norvivex.flex

import app.core.PasswordHasher
import com.norvivex.flex.dto.Account
import com.norvivex.flex.dto.VolumeControl
import com.norvivex.flex.start.StartApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(StartApp.HostRunner::class)
@Config(application = android.app.Application::class)
class AppPreferencesTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var prefs: app.settings.AppPreferences

    @Before
    fun setUp() {
        settings.PreferencesProvider.get(app).edit().clear().commit()
        prefs = AppPreferences(app)
    }

    private fun server(alias: String, user: String, phrase: String = "") =
        Account(false, alias, "srv-$alias", 4000, user, phrase, 0, Account.AccountType.SERVER, emptyList())

    @Test
    fun selectingAnAccountMakesItTheConnectionAndTheOnlySelectedOne() {
        prefs.addAccount(server("a", "anna", "secret"))
        prefs.addAccount(server("b", "bob"))
        prefs.selectAccount(prefs.getAccounts()[0], false)
        assertEquals(listOf(true, false), prefs.getAccounts().map { it.selected })
        assertEquals("srv-a", prefs.getServer())
        assertEquals(4000, prefs.port)
        assertEquals("anna", prefs.getUsername())
        // A plain phrase is kept and its hash stored beside it.
        assertEquals("secret", prefs.getUserPhrase())
        assertEquals(PasswordHasher.sha1Hex("secret"), prefs.getStoredUserPhrase())

        prefs.selectAccount(prefs.getAccounts()[1], false)
        assertEquals(listOf(false, true), prefs.getAccounts().map { it.selected })
        assertEquals("bob", prefs.getUsername())
    }

    @Test
    fun connectionChangesFlowIntoTheSelectedAccountAndUnsavedPhrasesAreDropped() {
        prefs.addAccount(server("a", "anna", "secret"))
        prefs.selectAccount(prefs.getAccounts()[0], false)
        prefs.setUserName("annika")
        val stored = prefs.getAccounts().single()
        assertEquals("annika", stored.username)
        // Phrase saving is off, so no stored account keeps a phrase.
        assertEquals("", stored.userPhrase)
    }

    @Test
    fun groupsOutsideTheRangeAreNotStored() {
        prefs.setLocalGroup("2000")
        assertTrue(prefs.isGroupValid())
        prefs.setLocalGroup("900")
        assertEquals("", prefs.getGroup())
        assertFalse(prefs.isGroupValid())
    }

    @Test
    fun unreadableAccountsAreDroppedAndInvalidOnesConvertedFromTheOldFormat() {
        prefs.preferences.edit().putString("accounts", "not json").commit()
        assertTrue(prefs.getAccounts().isEmpty())
        // An entry that fails validation is read again as the older format, converted unchecked and
        // saved back in the current one.
        prefs.preferences.edit().putString("accounts", """[{"alias":"x","server":"s","port":70000,"username":"u"}]""").commit()
        assertEquals(70000, prefs.getAccounts().single().port)
        assertTrue(prefs.preferences.getString("accounts", "")!!.contains("\"type\":\"SERVER\""))
    }

    @Test
    fun volumeLevelsRoundTripAndTheEnabledFlagIsTheInverseOfDefault() {
        assertFalse(prefs.isFixedCallVolumeEnabled())
        prefs.setFixedCallVolumes(VolumeControl("10;20;30;40;x"))
        prefs.setFixedCallVolumeEnabled(true)
        assertEquals(listOf(10, 20, 30, 40, 50), prefs.getFixedCallVolumes().intVolumes.toList())
        assertFalse(prefs.isVolumeControlDisabled())
    }
}
