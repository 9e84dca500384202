package com.norvivex.flex.features.accounts

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.settings.AppPreferences
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.main.view.LoginActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.dto.Account
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import connection2.ConnectionInfo
import io.reactivex.rxjava3.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The account switch: a row of the accounts dialog selects its account and logs the session out; once out, the login opens to connect again. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class AccountSwitchTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun pickedAccountIsSelectedAndTheLoginReopensAfterTheLogout() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = GlobalContext.get().get<AppPreferences>()
        val office = Account("Office", "anna", 5000, "office.example", "secret", 0, Account.AccountType.SERVER, emptyList())
        prefs.addAccount(office)
        prefs.addAccount(Account("Depot", "anna", 0, "", "", 2048, Account.AccountType.LOCAL, emptyList()))
        prefs.selectAccount(office, false)
        val states = PublishSubject.create<ConnectionInfo>()
        HubLink { if (it == "getConnectionStateObservable") states else null }

        AccountsSelectDialog.showAccountsDialog()
        val rows = HubLink.startedDialog().findViewById<RecyclerView>(R.id.rvAccounts)
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 480, 800) // every row laid out (the dialog's window shows one)
        rows.findViewHolderForAdapterPosition(prefs.accountList().indexOfFirst { it.alias == "Depot" })!!.itemView.performClick()
        assertEquals("Depot", prefs.accountList().single { it.selected }.alias)
        assertEquals("tasstaclient.action.LOGOUT", shadowOf(app).nextStartedService.action)

        states.onNext(ConnectionInfo(ConnectionInfo.ConnectionState.Logout))
        val login = HubLink.await { shadowOf(app).nextStartedActivity }
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.getBooleanExtra("FORCE_CONNECT", false))
    }
}
