package com.norvivex.flex.features.logout

import app.logout.LogoutDrawerItem
import app.preferences.PreferencesProvider
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The drawer's logout entry, for a user who may log out without the phrase: the session is marked logged out and the service told. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class LogoutTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun logoutEntryMarksTheSessionLoggedOutAndSendsTheServiceItsLogout() {
        val app = RuntimeEnvironment.getApplication()
        LogoutDrawerItem().apply { onMenuAttached(app) }.menuEntry!!.performAction(app)
        assertEquals("tasstaclient.action.LOGOUT", shadowOf(app).nextStartedService.action)
        assertTrue(PreferencesProvider.getPreferences(app).getBoolean("isLogout", false))
    }
}
