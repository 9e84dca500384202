package com.norvivex.flex.app.main.view

import app.noop.UserListFragment
import app.ptt5.PttFragment
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.permissions.ProminentDisclosureActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import feature.users.UserListFeature
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The main screen after login (as far as it goes without a server): its drawer, the PTT panel in
 * the content frame, and the location disclosure asked for first.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class MainDrawerTest {
    @After
    fun stop() = stopKoin()

    /** The content frame follows the drawer's state after a 20 ms debounce on another thread: polled with a timeout. */
    private fun <T : Any> idleUntil(value: () -> T?): T = HubLink.await(value)

    private fun open() = Robolectric.buildActivity(MainDrawerActivity::class.java).create().start()

    /** Contacts picked in the drawer, as the drawer's entry hands them to the main screen's view model. */
    private fun openContacts(activity: MainDrawerActivity): UserListFragment {
        val contacts = UserListFeature().apply { onMenuAttached(activity) }
        activity.viewModel2.handleAction(contacts.config!!, true)
        return idleUntil { activity.supportFragmentManager.findFragmentById(R.id.frmContent) as? UserListFragment }
    }

    @Test
    fun mainScreenHoldsTheDrawerAndThePttPanelAndAsksForLocationFirst() {
        val screen = open()
        val activity = screen.get()
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.frmContent) as? PttFragment }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.navigation_drawer) is NavigationDrawerFragment)
        assertEquals(ProminentDisclosureActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        screen.stop().destroy()
    }

    /** Contacts picked in the drawer open in the content frame, with the main screen as the list's OnActionCallback. */
    @Test
    fun contactsFromTheDrawerOpenInTheContentFrame() {
        val screen = open()
        openContacts(screen.get())
        screen.stop().destroy()
    }
}
