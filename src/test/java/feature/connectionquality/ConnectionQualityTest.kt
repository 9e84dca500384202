package feature.connectionquality

import android.os.Looper
import app.connection2.AppProvider
import app.connection2.MessageType
import app.features2.FeatureManager
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The default-on connection-quality entry shows the level the server's ping latency gives; a tap tells it. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class ConnectionQualityTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun pingLatencyPicksTheEntrysLevelAndATapToastsIt() {
        val manager = AppProvider.getComponent(FeatureManager::class.java)!!
        manager.applyConditions()
        val feature = manager.getFeature(ConnectionQualityFeature::class.java)!!
        val samples = ArrayList<Long>()
        val screen = object : PingSource {
            override fun onLatencySample(latency: Long) { samples += latency }
        }
        assertNull(feature.getItems("not a ping source"))
        feature.activate(screen)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.drawable.ic_connection_quality_1, feature.getItems(screen)!!.single().icon) // no link yet

        fun ping(ageMs: Long) {
            feature.getStore()!!.onMessage(MessageType.Ping, NorvivexProto.Ping.newBuilder().setTimestamp(System.currentTimeMillis() - ageMs).build())
            shadowOf(Looper.getMainLooper()).idle()
        }
        ping(900)
        assertEquals(R.drawable.ic_connection_quality_2, feature.getItems(screen)!!.single().icon)
        ping(950) // the same level: no new sample
        assertEquals(2, samples.size)
        feature.getItems(screen)!!.single().performAction(RuntimeEnvironment.getApplication())
        shadowOf(Looper.getMainLooper()).idle()
        val level = RuntimeEnvironment.getApplication().getString(R.string.connection_quality_2)
        assertEquals(true, ShadowToast.getTextOfLatestToast().contains(level))
        feature.deactivate(screen)
        ping(10)
        assertEquals(R.drawable.ic_connection_quality_2, feature.getItems(screen)!!.single().icon) // no source listens
    }
}
