package app.emergency2

import android.os.Looper
import app.connection2.AppProvider
import app.connection2.MessageType
import app.crisis.CrisisTeamFeature
import app.emergency11.EmergencyController
import app.features2.FeatureManager
import com.norvivex.flex.NorvivexProto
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
 * The user's config as the server's user state gives it: "crisis_team_member" enables the crisis-team
 * feature, covert emergency ("coem") closes the open red screen.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class CovertEmergencyConfigTest {
    @After
    fun stop() = stopKoin()

    private fun state(vararg config: Pair<String, String>) = NorvivexProto.UserState.newBuilder().setSession(2).setUserId(2).setName("anna1")
        .apply { config.forEach { (k, v) -> addConfig(NorvivexProto.KeyValue.newBuilder().setKey(k).setValue(v)) } }.build()

    @Test
    fun crisisTeamFlagEnablesItsFeatureAndCovertModeClosesTheRedScreen() {
        Robolectric.buildService(NorvivexService::class.java).create()
        val hub = AppProvider.app!!
        val users = hub.userMessageHandler
        users.onMessage(MessageType.UserState, state("allow_em" to "1"))
        users.onMessage(MessageType.ServerSync, NorvivexProto.ServerSync.newBuilder().setSession(2).build())
        val features = hub.get(FeatureManager::class.java)
        features.enableFeature(EmergencyController::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        val ui = GlobalContext.get().get<emergency.control.EmergencyController>()
        ui.showEmergencyScreen2(false)
        HubLink.startedDialog()

        users.onMessage(MessageType.UserState, state("crisis_team_member" to "1", "coem" to "1"))
        HubLink.await { features.isFeatureEnabled(CrisisTeamFeature::class.java).takeIf { it } }
        HubLink.await { (!ui.isRedScreenVisible).takeIf { it } }
    }
}
