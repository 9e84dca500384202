package com.norvivex.flex.start

import android.os.Looper
import android.preference.EditTextPreference
import android.preference.Preference
import app.settings.AppPreferences
import android.view.View
import com.norvivex.flex.app.Preferences
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.main.view.LoginActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.dto.Account
import com.norvivex.flex.features.about.AboutActivity
import com.norvivex.flex.features.accounts.AccountsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.PreferencesProvider

/** The login screen's logo opens About; its Settings button opens the settings (R.xml.preferences), whose Accounts entry opens the accounts screen; edits there are kept. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class SettingsFromLoginTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun settingsButtonOpensTheSettingsAndItsAccountsEntryTheAccounts() {
        val loginScreen = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val login = loginScreen.get()
        shadowOf(Looper.getMainLooper()).idle()
        login.findViewById<View>(R.id.logo).performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        login.findViewById<View>(R.id.btnSettings).performClick()
        val intent = shadowOf(login).nextStartedActivity
        assertEquals(Preferences::class.java.name, intent.component!!.className)

        val settingsScreen = Robolectric.buildActivity(Preferences::class.java, intent).setup()
        val settings = settingsScreen.get()
        shadowOf(Looper.getMainLooper()).idle()
        // Logged out, so the connection settings can be edited.
        @Suppress("DEPRECATION")
        assertTrue(settings.findPreference("server").isEnabled)
        @Suppress("DEPRECATION")
        val accounts: Preference = settings.findPreference("accounts")
        accounts.onPreferenceClickListener.onPreferenceClick(accounts)
        val started = shadowOf(settings).nextStartedActivity
        assertEquals(AccountsActivity::class.java.name, started.component!!.className)
        // Shown before the session service has started (the phone-state helper had no telephony manager yet).
        Robolectric.buildActivity(AccountsActivity::class.java, started).setup().pause().stop().destroy()
        // Closed, so that their settings listeners leave the shared store.
        settingsScreen.pause().stop().destroy()
        loginScreen.pause().stop().destroy()
    }

    /** Settings persistence: a connection field edited on the settings screen lands in the encrypted settings and in the selected account. */
    @Test
    fun editedServerIsStoredAndCarriedIntoTheSelectedAccount() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = GlobalContext.get().get<AppPreferences>()
        val office = Account("Office", "anna", 5000, "office.example", "secret", 0, Account.AccountType.SERVER, emptyList())
        prefs.addAccount(office)
        prefs.selectAccount(office, false)
        val settingsScreen = Robolectric.buildActivity(Preferences::class.java).setup()
        @Suppress("DEPRECATION")
        (settingsScreen.get().findPreference("server") as EditTextPreference).text = "depot.example"
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("depot.example", PreferencesProvider.getPreferences(app).getString("server", null))
        assertEquals("depot.example", prefs.accountList().single { it.selected }.server)
        settingsScreen.pause().stop().destroy()
    }
}
