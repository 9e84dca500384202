package com.norvivex.flex.app.main.view

import android.os.Looper
import app.noop.UserListFragment
import app.ptt5.PttFragment
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.permissions.ProminentDisclosureActivity
import com.norvivex.flex.ctech.R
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

    @Test
    fun mainScreenHoldsTheDrawerAndThePttPanelAndAsksForLocationFirst() {
        val screen = Robolectric.buildActivity(MainDrawerActivity::class.java).create().start()
        val activity = screen.get()
        // the content frame is filled after a 20 ms debounce on a background scheduler
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.supportFragmentManager.findFragmentById(R.id.frmContent) is PttFragment) break
            Thread.sleep(20)
        }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.navigation_drawer) is NavigationDrawerFragment)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frmContent) is PttFragment)
        assertEquals(ProminentDisclosureActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        screen.stop().destroy()
    }

    /** Contacts picked in the drawer open in the content frame, with the main screen as the list's OnActionCallback. */
    @Test
    fun contactsFromTheDrawerOpenInTheContentFrame() {
        val screen = Robolectric.buildActivity(MainDrawerActivity::class.java).create().start()
        val activity = screen.get()
        val contacts = UserListFeature().apply { onMenuAttached(activity) }
        activity.viewModel2.handleAction(contacts.config!!, true)
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.supportFragmentManager.findFragmentById(R.id.frmContent) is UserListFragment) break
            Thread.sleep(20)
        }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frmContent) is UserListFragment)
        screen.stop().destroy()
    }
}
