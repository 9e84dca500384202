package app.sound

import android.app.Application
import app.audio.mute.AudioMuteUseCase
import app.audio.mute.GetAudioExternalAppUseCase
import app.connection2.ServiceLocator
import app.contacts.ContactStore
import app.model.User2
import app.speech.SpeechController
import app.telephony.CellSignalMonitor
import app.ui.base.SchedulerProvider
import com.norvivex.flex.ctech.R
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import org.junit.After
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
}
