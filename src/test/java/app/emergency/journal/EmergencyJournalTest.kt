package app.emergency.journal

import android.os.Bundle
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.emergency11.EmergencyController
import app.features2.FeatureManager
import app.model.User2
import callstatus.CallStatusRepository
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEvent
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.main.view.MainDrawerActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import dispatchserver.GatewaySession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The emergency journal as an emergency's notification opens it (the feature launch with the event id): the
 * main screen shows the journal, which lists the emergencies of the gateway session (the stand-in) and selects
 * the notified one.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class EmergencyJournalTest {
    @get:Rule
    val session = GatewaySession()

    @Test
    fun notifiedEmergencyIsListedAndSelectedInTheJournal() {
        val app = RuntimeEnvironment.getApplication()
        val api = session.gateway.emergencyApi()
        api.startEmergency(EmergencyEvent(EmergencyEventData())).blockingFirst()
        val notified = api.startEmergency(EmergencyEvent(EmergencyEventData())).blockingFirst().emergencyId
        val hub = session.joinApp()
        (hub.get(ContactStore::class.java) as UserManagerImpl).currentUser =
            User2().apply { id = 2; username = "anna1"; setStringConfig("allow_em", "1") }
        val features = hub.get(FeatureManager::class.java)
        features.enableFeature(EmergencyController::class.java) // the journal closes without the emergency feature
        features.enableFeature(EmergencyJournalFeature::class.java)
        val screen = Robolectric.buildActivity(MainDrawerActivity::class.java).setup()

        CallStatusRepository(app).launch(EmergencyJournalFeature::class.java.canonicalName,
            Bundle().apply { putLong(EmergencyListFragment.EXTRA_EVENT_ID, notified) })
        val journal = HubLink.await {
            (screen.get().supportFragmentManager.findFragmentById(R.id.frmContent) as? EmergencyListFragment)
                ?.takeIf { it.adapter?.selectedPosition.let { p -> p != null && p >= 0 } }
        }
        val adapter = journal.adapter!!
        assertEquals(2, adapter.items.size)
        assertEquals(notified, adapter.items[adapter.selectedPosition].id)
        screen.pause().stop().destroy()
    }
}
