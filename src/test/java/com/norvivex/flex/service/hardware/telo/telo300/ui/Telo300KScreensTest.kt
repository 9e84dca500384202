package com.norvivex.flex.service.hardware.telo.telo300.ui

import android.view.KeyEvent
import android.view.View
import app.call7.CallController
import app.calrovel.actions.CalroVelPresenter
import app.callstatemachine.CallStateMachine
import app.connection2.MessageType
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.service.hardware.telo.telo300.ui.fdx_call.Telo300KCallActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import android.widget.TextView
import app.bridevel.CallManager2
import app.features2.FeatureManager
import com.norvivex.flex.LauncherHook
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

/** The keypad screens of the Telo 300K, a small device without a touch screen. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class Telo300KScreensTest {
    @After
    fun stop() = stopKoin()

    /** The app opens on its status screen; a digit there opens the number search, which finds the user by id and offers the call. */
    @Test
    fun digitOnTheStatusScreenSearchesTheUserByNumber() {
        ShadowBuild.setModel("TELO_TE300K")
        val app = RuntimeEnvironment.getApplication()
        val link = HubLink()
        val features = link.hub.get(FeatureManager::class.java)
        if (features.context == null) features.context = app
        features.enableFeature(CallManager2::class.java)
        link.addContact("ben", 3).apply { online = true }

        val launch = GlobalContext.get().get<LauncherHook>().createLaunchIntent(app)
        val status = Robolectric.buildActivity(Telo300KMainActivity::class.java, launch).setup().get()
        status.onKeyDown(KeyEvent.KEYCODE_3, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Telo300KSearchActivity::class.java.name, started.component!!.className)

        val search = Robolectric.buildActivity(Telo300KSearchActivity::class.java, started).setup().get()
        HubLink.await { search.findViewById<TextView>(R.id.label).takeIf { it.text.toString() == "ben" } }
        assertEquals(app.getString(R.string.telo_call_start), search.findViewById<TextView>(R.id.status).text.toString())
    }

    /** An answered call opens the keypad call screen naming the caller as an active call; only Cancel is offered, and BACK (its key) closes the screen. */
    @Test
    fun answeredCallOpensTheKeypadCallScreenWhoseBackCancels() {
        ShadowBuild.setModel("TELO_TE300K")
        Robolectric.buildService(NorvivexService::class.java).create()
        val app = RuntimeEnvironment.getApplication()
        val link = HubLink()
        val features = link.hub.get(FeatureManager::class.java)
        features.enableFeature(CallManager2::class.java)
        features.enableFeature(CalroVelPresenter::class.java) // the screen's model follows the full-duplex call
        val calls = features.getFeature(CallManager2::class.java)
        link.addContact("ben", 3).online = true

        calls.callOptions.onMessage(MessageType.CallReq, NorvivexProto.CallReq.newBuilder().setCallingSession(3).build())
        HubLink.await { link.hub.get(CallStateMachine::class.java).currentState() as? CallController.IncomingCallState }
        calls.callStateHolder.acceptCall()
        val opened = HubLink.await { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == Telo300KCallActivity::class.java.name } }
        val screen = Robolectric.buildActivity(Telo300KCallActivity::class.java, opened).setup().get()
        assertEquals("ben", screen.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(app.getString(R.string.telo_fdx_call_active), screen.findViewById<TextView>(R.id.callType).text.toString())
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.textViewBinaryScreenAccept).visibility)

        assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)))
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertTrue(screen.isFinishing)
    }
}
