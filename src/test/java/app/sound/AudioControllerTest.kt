package app.sound

import android.app.Application
import app.audio.AudioOutputTask
import app.audio.AudioPttAutoTest
import app.audio.AudioSource
import app.audio.RecordingTask
import app.audio.mute.AudioMuteUseCase
import app.connection2.ProtoBuffer
import app.audio.mute.GetAudioExternalAppUseCase
import app.connection2.ServiceLocator
import app.contacts.ContactStore
import app.model.User2
import app.speech.SpeechController
import app.telephony.CellSignalMonitor
import app.ui.base.SchedulerProvider
import com.norvivex.flex.ctech.R
import io.github.jaredmdobson.concentus.OpusApplication
import io.github.jaredmdobson.concentus.OpusEncoder
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioControllerTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val schedulers = object : SchedulerProvider {
        override fun mainThread(): Scheduler = Schedulers.trampoline()
        override fun computation2(): Scheduler = Schedulers.trampoline()
        override fun io2(): Scheduler = Schedulers.trampoline()
    }
    private val settings by lazy {
        fake(app.settings.AppPreferences::class.java, mapOf(
            "getPreferences" to context.getSharedPreferences("audio", 0), "eventSoundsPercent" to 50,
            "isEventSoundsEnabled" to true, "isMinimumVolumeDisabled" to true, "observeChanges" to Observable.never<Any>()))
    }
    private val user = User2().apply { id = 1 }

    /** Answers the named calls, 0/false/null to the rest. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> fake(type: Class<T>, answers: Map<String, Any?> = emptyMap()): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            if (method.name in answers) answers[method.name] else when (method.returnType) {
                Boolean::class.javaPrimitiveType -> false
                Int::class.javaPrimitiveType -> 0
                Long::class.javaPrimitiveType -> 0L
                else -> null
            }
        } as T

    private val contacts = fake(ContactStore::class.java, mapOf(
        "getSelected" to user, "getAll" to listOf(user),
        "observeContacts" to Observable.never<User2>(), "searchEmails" to Observable.never<Any>()))

    @Before
    fun koin() {
        startKoin {
            modules(module {
                single { contacts }
                single<app.settings.AppPreferences> { settings }
                single { CellSignalMonitor(context).apply { onStartService() } }
                single { GetAudioExternalAppUseCase(context, schedulers) }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun engine() = AudioController(
        context, settings, contacts, fake(VolumeSink::class.java), fake(SpeechController::class.java), schedulers,
        fake(ServiceLocator::class.java), fake(co.CallStateMachine::class.java, mapOf("getCurrentStateObservable" to Observable.never<Any>())),
        AudioMuteUseCase(schedulers)
    )

    @Test
    fun startedEnginePlaysThePttTonesOfItsSoundScheme() {
        val engine = engine()
        val audio: AudioControl = AudioControlProxy(engine)
        engine.start(context)
        // The sounds load on the engine's own thread.
        val deadline = System.currentTimeMillis() + 10_000
        while (!engine.activeSounds.containsKey(1) && System.currentTimeMillis() < deadline) Thread.sleep(20)

        audio.playSound(1, false, false)
        assertTrue(shadowOf(engine.soundPool).wasResourcePlayed(R.raw.ptt_granted))
        assertFalse(shadowOf(engine.soundPool).wasResourcePlayed(R.raw.ptt_busy))
        engine.stop()
    }

    @Test
    fun recordedFramesGoOutAsOpusPacketsThatTheOutputDecodes() {
        val engine = engine()
        val sent = mutableListOf<ByteArray>()
        val services = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ServiceLocator::class.java)) { _, m, args ->
            if (m.name == "get") Proxy.newProxyInstance(javaClass.classLoader, arrayOf(connection2.ConnectionManager::class.java)) { _, m2, a2 ->
                if (m2.name == "sendBytes") sent.add((a2[0] as ByteArray).copyOf(a2[1] as Int)); null
            } else null
        } as ServiceLocator
        // Five 20 ms frames of a 440 Hz tone, read in halves, then the source fails.
        var t = 0
        val mic = object : AudioSource {
            override fun read(buffer: ShortArray?, size: Int): Int {
                if (t >= 4800) return -1
                val n = size.coerceAtMost(480)
                for (i in 0 until n) buffer!![i] = (8000 * Math.sin(2 * Math.PI * 440 * t++ / 48000.0)).toInt().toShort()
                return n
            }
            override fun stop() {}
            override fun configure(audioSource: Int, sampleRate: Int, hoForceOff: Boolean) {}
            override fun start() {}
            override val isKeepAlive = false
            override val state = 0
        }
        val levels = mutableListOf<Int>()
        RecordingTask(engine.CodecConfig(), 1, 0, mic, AudioPttAutoTest(services), false, 1f, services) { _, level -> levels.add(level) }.run()

        assertEquals(5, levels.size)
        assertEquals(6, sent.size)
        val output = AudioOutputTask(context, services, settings)
        sent.forEach { packet ->
            // the server puts the sender's session behind the header byte
            val relayed = ProtoBuffer(ByteArray(packet.size + 1)).apply { writeByte(packet[0].toLong()); writeVarLong(7); writeBytesLength(packet.copyOfRange(1, packet.size), packet.size - 1) }
            output.enqueue(7, ProtoBuffer(relayed.data))
        }
        val speaker = output.routers[7]!!
        assertEquals(6, speaker.frames.size)
        val pcm = ShortArray(2880)
        var loudest = 0
        repeat(5) { loudest = maxOf(loudest, (0 until speaker.decode(speaker.frames.poll()!!.data, pcm)).maxOf { Math.abs(pcm[it].toInt()) }) }
        assertTrue("decoded peak $loudest", loudest in 4000..12000)
        assertTrue(speaker.frames.poll()!!.last)
    }

    @Test
    fun framesOfTheNextTransmissionQueuedBehindTheLastFrameAreAllPlayed() {
        val output = AudioOutputTask(context, fake(ServiceLocator::class.java), settings)
        // Session 7 ends a two-frame transmission, and the three frames of its next one already wait behind it.
        val encoder = OpusEncoder(AudioOutputTask.SAMPLE_RATE, 1, OpusApplication.OPUS_APPLICATION_VOIP)
        val tone = ShortArray(960) { (8000 * Math.sin(2 * Math.PI * 440 * it / 48000.0)).toInt().toShort() }
        listOf(false, true, false, false, true).forEachIndexed { seq, last ->
            val opus = ByteArray(400).let { it.copyOf(encoder.encode(tone, 0, 960, it, 0, it.size)) }
            val packet = ProtoBuffer(ByteArray(opus.size + 8)).apply {
                writeByte(0x80); writeVarLong(7); writeVarLong(seq.toLong()); writeVarLong(opus.size.toLong() or if (last) 0x2000L else 0L); writeBytes(opus)
            }
            output.enqueue(7, ProtoBuffer(packet.data))
        }
        val speaker = output.routers[7]!!
        assertEquals(5, speaker.frames.size)

        val thread = Thread(output, "audio output thread").apply { start() }
        val deadline = System.currentTimeMillis() + 10_000
        // The talker ends with a last frame; only then does the task drop it.
        while (output.routers.isNotEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        output.stop()
        thread.join(5_000)
        assertTrue(output.routers.isEmpty())
        assertEquals("frames left unplayed", 0, speaker.frames.size)
    }
}
