package app.emergency10

import android.os.Looper
import app.bluetooth.PanelController
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.emergency11.EmergencyController
import app.features2.FeatureManager
import app.model.User2
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The emergency state other screens ask for, as the hot buttons panel (Koin's panel controller)
 * asks it: its emergency button shows with the emergency feature and hides while an own emergency runs.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class EmergencyStateQueryTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun hotButtonsEmergencyButtonHidesWhileAnOwnEmergencyRuns() {
        Robolectric.buildService(NorvivexService::class.java).create()
        val hub = AppProvider.app!!
        (hub.get(ContactStore::class.java) as UserManagerImpl).currentUser = User2().apply { id = 7; username = "me"; setStringConfig("allow_em", "1") }
        val button = GlobalContext.get().get<PanelController>().observeEnabled().test()
        val features = hub.get(FeatureManager::class.java)
        features.enableFeature(EmergencyController::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        HubLink.await { button.values().lastOrNull()?.takeIf { it } }

        features.getFeature(EmergencyController::class.java).emergencyManager.prepareEmergency(EmergencyEventType.SOS, null)
        HubLink.await { button.values().last().takeIf { !it } }
    }
}
