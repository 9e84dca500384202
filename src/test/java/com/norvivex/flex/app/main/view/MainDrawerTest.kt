package com.norvivex.flex.app.main.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.features2.FeatureManager
import app.model.User2
import app.noop.UserListFragment
import app.ptt5.PttFragment
import app.startup2.ShortcutsBottomSheet
import clicklisteners.HotButtonsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.norvivex.flex.FlexConfig
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.permissions.ProminentDisclosureActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.FragmentHotButtonsBinding
import com.norvivex.flex.legacy.databinding.FragmentHotButtonsBottomBinding
import com.norvivex.flex.legacy.databinding.ItemMainDrawerBinding
import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import connection2.ConnectionInfo
import connection2.ConnectionManager
import connection2.ReconnectLoop
import feature.users.UserListFeature
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import settings.PreferencesProvider
import sorting.SortSettings
import startup.AppInitializer

/**
 * The main screen after login (as far as it goes without a server): its drawer, the PTT panel in
 * the content frame, the location disclosure asked for first, the hot buttons panel, the bottom bar
 * and the keypad of a Kirisun handset.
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
        val disclosure = shadowOf(activity).nextStartedActivity
        assertEquals(ProminentDisclosureActivity::class.java.name, disclosure.component!!.className)
        // The disclosure's accept button asks for the location; the answer closes it.
        val asking = Robolectric.buildActivity(ProminentDisclosureActivity::class.java, disclosure).setup().get()
        asking.findViewById<View>(R.id.buttonPrimary).performClick()
        val request = shadowOf(asking).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(asking.isFinishing)
        screen.stop().destroy()
    }

    /** Contacts picked in the drawer open in the content frame, with the main screen as the list's OnActionCallback. */
    @Test
    fun contactsFromTheDrawerOpenInTheContentFrame() {
        val screen = open()
        openContacts(screen.get())
        screen.stop().destroy()
    }

    /** The hot buttons panel (setting on by default) sits beside the PTT panel and moves to the bottom under the contacts list. */
    @Test
    fun hotButtonsPanelFollowsTheScreenShown() {
        val screen = open()
        val activity = screen.get()
        fun panel() = (activity.supportFragmentManager.findFragmentById(R.id.frmHotButtons) as? HotButtonsFragment)?.bindingAdapter?.binding
        idleUntil { panel() as? FragmentHotButtonsBinding }
        AppProvider.getComponent(AppInitializer::class.java).initialize(activity, true) // the features, as on resume
        openContacts(activity)
        idleUntil { panel() as? FragmentHotButtonsBottomBinding }
        screen.stop().destroy()
    }

    /** A main screen that is closed leaves its view model cleared: the connection states the app hands its observers no longer reach it. */
    @Test
    fun closedMainScreensViewModelTakesNoMoreConnectionStates() {
        val screen = open()
        val states = screen.get().viewModel2.connectionState.test()
        screen.stop().destroy()
        (AppProvider.container!!.get(ConnectionManager::class.java) as ReconnectLoop).service.onConnectionStateChanged(ConnectionInfo(ConnectionInfo.ConnectionState.Synchronised))
        states.assertNever(ConnectionInfo.ConnectionState.Synchronised)
    }

    /** With the bottom bar set, its More item opens the shortcuts sheet. */
    @Test
    fun bottomBarMoreOpensTheShortcutsSheet() {
        PreferencesProvider.getPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("bottom_navigation_panel", true).commit()
        val screen = open()
        val activity = screen.get()
        val bar = idleUntil { activity.supportFragmentManager.findFragmentByTag("BottomNavigationFragment") as? BottomNavigationPanelFragment }
        AppProvider.getComponent(AppInitializer::class.java).initialize(activity, true) // the features, as on resume
        val menu = idleUntil { bar.view?.findViewById<BottomNavigationView>(R.id.navigationView)?.menu?.takeIf { it.findItem(R.string.bottom_navigation_more_title) != null } }
        assertTrue(menu.performIdentifierAction(R.string.bottom_navigation_more_title, 0))
        idleUntil { activity.supportFragmentManager.findFragmentByTag("BottomNavigationShortcutsDialog") as? ShortcutsBottomSheet }
        screen.stop().destroy()
    }

    /** On a Kirisun handset the keypad dials into the contacts search (four digits at most), star takes the last digit back. */
    @Test
    fun kirisunKeypadDialsIntoTheContactsSearch() {
        ShadowBuild.setManufacturer("Kirisun")
        // Without the hot buttons panel: moved under the contacts, it would be the screen's last fragment, which the keypad doesn't serve.
        PreferencesProvider.getPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("hot_buttons", false).commit()
        val screen = open()
        val activity = screen.get()
        val list = openContacts(activity)
        fun up(code: Int) = activity.onKeyUp(code, KeyEvent(KeyEvent.ACTION_UP, code))
        for (code in listOf(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5)) assertTrue(activity.supportFragmentManager.fragments.toString() + activity.isDrawerOpen(), up(code))
        assertEquals("1234", list.binding!!.swSearchField.query.toString())
        assertTrue(up(KeyEvent.KEYCODE_STAR))
        assertEquals("123", list.binding!!.swSearchField.query.toString())
        screen.stop().destroy()
    }

    /** The app's broadcasts toggle and close the drawer, and open the feature named in the "feature" extra. */
    @Test
    fun broadcastsDriveTheDrawerAndOpenTheNamedFeature() {
        val screen = open()
        val activity = screen.get()
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.frmContent) as? PttFragment }
        val app = RuntimeEnvironment.getApplication()
        fun send(intent: Intent) = app.sendBroadcast(intent.setPackage(app.packageName)).also { shadowOf(Looper.getMainLooper()).idle() }
        send(Intent("com.norvivex.flex.app.TOGGLE_MAIN_MENU"))
        assertTrue(activity.isDrawerOpen())
        send(Intent("com.norvivex.flex.app.CLOSE_MAIN_MENU"))
        assertFalse(activity.isDrawerOpen())
        AppProvider.getComponent(AppInitializer::class.java).initialize(activity, false) // the feature manager's context, as on resume
        AppProvider.getComponent(FeatureManager::class.java).enableFeature(UserListFeature::class.java)
        send(Intent("main_drawer_activity_open_feature").putExtra("feature", UserListFeature::class.java.canonicalName))
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.frmContent) as? UserListFragment }
        screen.stop().destroy()
    }

    /** The home tab of the user's config ("repptt": contacts) opens in the content frame through the home-tab router. */
    @Test
    fun homeTabOfTheUsersConfigOpensInTheContentFrame() {
        (AppProvider.getComponent(ContactStore::class.java) as UserManagerImpl).currentUser =
            User2().apply { id = 2; setStringConfig("allow_u", "1"); setStringConfig("repptt", FlexConfig.HomeTab.USER_LIST.code) }
        AppProvider.getComponent(AppInitializer::class.java).initialize(RuntimeEnvironment.getApplication(), true) // the feature filter
        shadowOf(Looper.getMainLooper()).idle()
        val screen = open()
        idleUntil { screen.get().supportFragmentManager.findFragmentById(R.id.frmContent) as? UserListFragment }
        screen.stop().destroy()
    }

    /** A main screen opened after the features started (its user's channels, and the logout) lays its drawer out with their entries. */
    @Test
    fun drawerOpenedAfterTheFeaturesStartedListsTheirEntries() {
        val app = RuntimeEnvironment.getApplication()
        (AppProvider.getComponent(ContactStore::class.java) as UserManagerImpl).currentUser = User2().apply { id = 2; setStringConfig("allow_ch", "1") }
        AppProvider.getComponent(AppInitializer::class.java).initialize(app, true) // the feature filter, as on sync
        val screen = open().resume().visible()
        val rows = screen.get().findViewById<RecyclerView>(R.id.rvMenu)
        val titles = idleUntil { (0 until rows.childCount).map { ItemMainDrawerBinding.bind(rows.getChildAt(it)).c.text.toString() }.takeIf { it.size > 1 } }
        assertTrue(titles.toString(), titles.containsAll(listOf(app.getString(R.string.feature_channel_list_title), app.getString(R.string.logout))))
        screen.pause().stop().destroy()
    }

    /** The contacts' sort button opens the sort dialog, whose A-Z choice becomes the contacts' stored order. */
    @Test
    fun contactsSortDialogStoresTheChosenOrder() {
        val app = RuntimeEnvironment.getApplication()
        val screen = open()
        val list = openContacts(screen.get())
        shadowOf(app).clearNextStartedActivities()
        list.binding!!.ivSortButton.performClick()
        val dialog = HubLink.startedDialog().supportFragmentManager.fragments.filterIsInstance<SortTypeSelectDialog>().single()
        dialog.binding!!.f.check(R.id.rbSortTypeAzAsc)
        dialog.binding!!.c.performClick()
        val user = AppProvider.getComponent(ContactStore::class.java).getSelected().id
        assertEquals(SortSettings.SortOrder.AZ_ASC, com.norvivex.flex.AppPreferences(app).getUserListSortType(user))
        screen.stop().destroy()
    }
}
