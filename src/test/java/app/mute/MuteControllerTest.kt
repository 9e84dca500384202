package app.mute

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import app.contacts.ContactStore
import app.model.User2
import com.norvivex.flex.ctech.R
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy

/** The mute button: MuteController's tile shows the mute button's state and a press reaches it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MuteControllerTest {
    private val state = BehaviorSubject.createDefault(MuteState.INACTIVE)

    /** The mute button's state holder: each press toggles the mute. */
    private val muteButton = object : MuteButtonPresenter {
        override val isMuted get() = state.value == MuteState.ACTIVE
        override fun enable() {}
        override fun disable() {}
        override fun onUpdate() = state.onNext(if (isMuted) MuteState.INACTIVE else MuteState.ACTIVE)
        override fun getMuteCount() = 30
        override fun getStateFlow(): Observable<MuteState> = state
        override fun getCountFlow(): Observable<Int> = Observable.just(12)
    }

    private val contacts = Proxy.newProxyInstance(ContactStore::class.java.classLoader, arrayOf(ContactStore::class.java)) { _, method, _ ->
        if (method.returnType == User2::class.java) User2() else null
    } as ContactStore

    @Before
    fun koin() {
        startKoin {
            modules(module {
                single<MuteButtonPresenter> { muteButton }
                single { contacts }
                factory { BeaconMapController(get()) }
            })
        }
    }

    @After
    fun noKoin() {
        stopKoin()
    }

    @Test
    fun theTileShowsTheMuteStateAndAPressTogglesIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tile = MuteController().item.createView(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(tile) })
        val button = tile.findViewById<android.view.View>(R.id.muteButton)
        val progress = tile.findViewById<android.widget.ProgressBar>(R.id.circularProgressBarTimer)
        ShadowLooper.idleMainLooper()
        assertFalse(button.isSelected)
        assertEquals(30, progress.max)
        assertEquals(12, progress.progress)

        button.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(muteButton.isMuted)
        assertTrue(button.isSelected)

        button.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(button.isSelected)
    }
}
