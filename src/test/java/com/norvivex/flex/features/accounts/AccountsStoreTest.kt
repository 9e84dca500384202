package com.norvivex.flex.features.accounts

import com.norvivex.flex.AppPreferences
import com.norvivex.flex.dto.Account
import com.norvivex.flex.start.StartApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The accounts screen's save path (SaveAccountListener): edit the selected account, select it, list again. */
@RunWith(StartApp.HostRunner::class)
@Config(application = android.app.Application::class)
class AccountsStoreTest {
    private val office = Account("Office", "anna", 5000, "office.example", "secret", 0, Account.AccountType.SERVER, emptyList())
    private val depot = Account("Depot", "anna", 0, "", "", 2048, Account.AccountType.LOCAL, emptyList())

    @Test
    fun editingTheSelectedAccountReplacesItAndSelectsTheEditedForm() {
        val prefs = AppPreferences(RuntimeEnvironment.getApplication())
        prefs.addAccount(office)
        prefs.addAccount(depot)
        prefs.selectAccount(office, false)
        assertTrue(prefs.isPasswordRequired())

        val edited = office.copy(port = 5001)
        prefs.updateAccount(edited)
        prefs.selectAccount(edited, false)

        val stored = AppPreferences(RuntimeEnvironment.getApplication()).loadAccounts()
        assertEquals(listOf(edited, depot), stored)
        assertEquals(listOf(true, false), stored.map { it.selected })
        assertEquals(5001, prefs.port)

        // A local account switches the form to local mode, where no password is asked.
        prefs.selectAccount(depot, false)
        assertFalse(prefs.isPasswordRequired())
    }
}
