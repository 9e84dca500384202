package minenix

import android.app.Application
import app.call.channels.ChannelListening
import app.model.Channel2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MineNixFeatureTest {

    private val calls = mutableListOf<String>()

    private val listening = object : ChannelListening {
        override fun stopListening(channelId: Int) { calls += "stop $channelId" }
        override fun startListening(channelId: Int) { calls += "start $channelId" }
        override fun startListeningMuted(channelId: Int) { calls += "muted $channelId" }
        override fun start() { calls += "on" }
        override fun stop() { calls += "off" }
    }

    @Before
    fun koin() {
        startKoin { modules(module { single<ChannelListening> { listening } }) }
    }

    @After
    fun end() {
        stopKoin()
    }

    @Test
    fun channelMenuStartsAndStopsListeningWhileTheFeatureRuns() {
        val context = RuntimeEnvironment.getApplication()
        val feature = MineNixFeature()
        val channel = Channel2().apply { channelId = 7 }
        assertNull(feature.getItems(channel))

        feature.onMenuAttached(context)
        feature.getItems(channel)!!.single().performAction(context)
        channel.pending = true
        feature.getItems(channel)!!.single().performAction(context)
        assertNull(feature.getItems("no channel"))

        feature.clear2()
        assertNull(feature.getItems(channel))
        assertEquals(listOf("on", "start 7", "stop 7", "off"), calls)
    }
}
