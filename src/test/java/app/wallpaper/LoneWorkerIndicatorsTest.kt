package app.wallpaper

import android.app.NotificationManager
import app.config.PreferenceStore
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.connection2.MessageSink
import app.connection2.MessageType
import app.features2.FeatureManager
import app.model.User2
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.sensor_check.view.SensorCheckActivity
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import connection2.ConnectionInfo
import connection2.ConnectionManager
import connection2.ReconnectLoop
import dispatchserver.GatewaySession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sensorcheck.SensorCheckSource

/**
 * The lone-worker plugin: once the link is synchronised with the server's lone-worker display on, its
 * sensor-check indicator shows; its drawer entry starts the sensor check's step runner.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class LoneWorkerIndicatorsTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun synchronisedLinkShowsTheSensorCheckIndicatorAndTheEntryStartsTheCheck() {
        val app = RuntimeEnvironment.getApplication()
        val hub = HubLink.signIn(User2().apply { id = 7; username = "me" }, LiveWallpaperPlugin::class.java)
        (hub.get(PreferenceStore::class.java) as MessageSink).onMessage(MessageType.ServerRecord, NorvivexProto.ServerRecord.newBuilder()
            .addConfig(NorvivexProto.KeyValue.newBuilder().setKey("lwp_disp").setValue("1")).build())
        (hub.get(ConnectionManager::class.java) as ReconnectLoop).service.onConnectionStateChanged(ConnectionInfo(ConnectionInfo.ConnectionState.Synchronised))
        val indicators = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.map { shadowOf(it) }
            .filter { it.contentTitle?.toString() == app.getString(R.string.feature_lwp_test) }.map { it.contentText.toString() }
        assertEquals(listOf(app.getString(R.string.lwp_indicator_sensor_check)), indicators)

        shadowOf(app).clearNextStartedActivities()
        hub.get(FeatureManager::class.java).getFeature(LiveWallpaperPlugin::class.java).menuEntry!!.performAction(app)
        assertEquals(SensorCheckActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /** The stand-in's seed gives anna lone-worker properties that are enabled and have no last sensor check. */
    @Test
    fun propertiesWithoutALastSensorCheckRequireTheCheckAtLogin() {
        val session = GatewaySession()
        try {
            (AppProvider.app!!.get(ContactStore::class.java) as UserManagerImpl).currentUser = User2().apply {
                id = 2; index = 2; username = "anna1"; setStringConfig("allow_lone_worker", "1") }
            session.joinApp()
            HubLink.await { session.gateway.valviRoSource.getUserProperties().value }
            val login = GlobalContext.get().get<SensorCheckSource>().getLoginRequired().test()
            HubLink.await { login.values().firstOrNull() ?: login.errors().firstOrNull() }
            login.assertNoErrors()
            assertEquals(listOf(true), login.values())
        } finally {
            session.close()
        }
    }
}
