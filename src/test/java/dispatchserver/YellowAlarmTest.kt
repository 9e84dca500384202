package dispatchserver

import android.os.Looper
import android.view.View
import app.braderel.PresenterViewLambda
import app.connection.ConnectionGatewayManager
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.core.TrafficStatsRecorder
import app.emergency11.EmergencyController
import app.features2.FeatureManager
import app.model.User2
import app.ui.actions.ActionClickListener
import async.TrafficStorage
import com.norvivex.connectiongateway.GatewayService
import com.norvivex.connectiongateway.retrofit.common.dto.BaseRestUser
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.StartApp
import errors.HttpError
import errors.ResultStateFactory
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import state.ViewState
import java.io.File
import java.security.Security

/**
 * The yellow alarm (check-in timer) of the lone-worker session that the emergency feature builds for the gateway
 * (the stand-in): arming it counts down the server's time left, the screen's stop button disarms it on the server.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class YellowAlarmTest {
    @get:Rule
    val session = GatewaySession()
    private val server: DispatchServer get() = session.server
    private val gateway: ConnectionGatewayManager get() = session.gateway

    private fun awaitState(presenter: app.lwp.handlers.CalriRenPresenter, state: ViewState) {
        val deadline = System.currentTimeMillis() + 10000
        while (presenter.armState.value != state && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(state, presenter.armState.value)
    }

    @Test
    fun armedYellowAlarmCountsDownTheServersTimeAndTheStopButtonDisarmsIt() {
        val hub = AppProvider.app!!
        (hub.get(ContactStore::class.java) as UserManagerImpl).currentUser = User2().apply { id = 2; username = "anna1" }
        val features = hub.get(FeatureManager::class.java)
        features.enableFeature(EmergencyController::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        val session = features.getFeature(EmergencyController::class.java).connect(RuntimeEnvironment.getApplication(), gateway, lq.a_2.c(5))
        val yellow = session.calriRenPresenter

        yellow.start()
        awaitState(yellow, ViewState.ARMED)
        assertTrue(yellow.timeLeft.value!! in 590L..600L)

        ActionClickListener(yellow, 5).onClick(View(RuntimeEnvironment.getApplication()))
        awaitState(yellow, ViewState.DISARMED)
        assertEquals(0L, gateway.calriRenService.timeLeftYellow().blockingFirst().timeLeft)
    }

    @Test
    fun startTheGatewayRefusesPublishesTheRefusalInsteadOfSuccess() {
        val hub = AppProvider.app!!
        (hub.get(ContactStore::class.java) as UserManagerImpl).currentUser = User2().apply { id = 2; username = "anna1" }
        val features = hub.get(FeatureManager::class.java)
        features.enableFeature(EmergencyController::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        // anna's check already runs on the server before this session is built, so a second start is refused (409)
        gateway.calriRenService.startYellow().blockingFirst()
        val session = features.getFeature(EmergencyController::class.java).connect(RuntimeEnvironment.getApplication(), gateway, lq.a_2.c(5))
        val yellow = session.calriRenPresenter

        PresenterViewLambda(yellow).invoke(View(RuntimeEnvironment.getApplication()))
        awaitState(yellow, ViewState.ARMED)
        assertNotSame(ResultStateFactory.SUCCESS, yellow.result.value)
        assertEquals(409, (yellow.result.value as HttpError).response.code())
    }
}
