package app.contacts2

import app.connection2.AppProvider
import app.features2.FeatureManager
import app.model.User2
import app.profile.status.UserBookIndex
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import protocol.AppComponents
import store.DatabaseProvider

/** A user's menu adds the user to the owner's contact book, and then takes the user out again. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class ContactBookMenuTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun userMenuAddsTheUserToTheStoredBookAndRemovesThemAgain() {
        Robolectric.buildService(NorvivexService::class.java).create() // its start opens the store
        HubLink.await { AppComponents[DatabaseProvider::class.java]?.openSession() }
        val manager = AppProvider.getComponent(FeatureManager::class.java)!!
        manager.applyConditions()
        val menu = manager.getFeature(ContactBookMenu::class.java)!!
        val ben = User2().apply { id = 3 }
        val context = RuntimeEnvironment.getApplication()
        fun stored() = UserBookIndex(AppComponents[DatabaseProvider::class.java]).findEntry(3)

        assertEquals(R.string.add_to_contact_book, menu.getItems(ben).single().title)
        menu.getItems(ben).single().performAction(context)
        assertNotNull(stored())
        assertEquals(R.string.remove_from_contact_book, menu.getItems(ben).single().title)
        menu.getItems(ben).single().performAction(context)
        assertNull(stored())
        assertEquals(R.string.add_to_contact_book, menu.getItems(ben).single().title)
        assertEquals(emptyList<Any>(), menu.getItems("not a user"))
    }
}
