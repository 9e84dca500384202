package com.norvivex.flex.features.emergency.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.emergency11.EmergencyController as EmergencyFeature
import app.emergency2.EmergencyManager
import app.features2.FeatureManager
import app.model.User2
import app.streaming.VideoCapture
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.service.managers.dialog_manager.view.FlexDialogActivity
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import emergency.control.EmergencyController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The emergency screens, with the service started: the emergency UI controller opens the red screen, or the video
 * screen for a user with video emergency ("v_em"), in the dialog activity and closes it again.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class EmergencyRedScreenTest {
    @After
    fun stop() = stopKoin()

    private fun open(video: Boolean, videoUser: Boolean = video): Pair<EmergencyController, FlexDialogActivity> {
        Robolectric.buildService(NorvivexService::class.java).create()
        (AppProvider.app!!.get(ContactStore::class.java) as UserManagerImpl).currentUser =
            User2().apply { id = 7; username = "me"; if (videoUser) setStringConfig("v_em", "1") }
        val ui = GlobalContext.get().get<EmergencyController>()
        ui.showEmergencyScreen2(video)
        return ui to HubLink.startedDialog()
    }

    /** The emergency feature on and the user's own SOS running (offline, so it stays the deferred one); gives its manager. */
    private fun sosRunning(): EmergencyManager {
        val features = AppProvider.app!!.get(FeatureManager::class.java)
        features.enableFeature(EmergencyFeature::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        val manager = features.getFeature(EmergencyFeature::class.java).emergencyManager
        manager.prepareEmergency(EmergencyEventType.SOS, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(manager.observeTransmitState().value!!)
        return manager
    }

    @Test
    fun redScreenOpensInTheDialogActivityAndCloses() {
        val (ui, activity) = open(false)
        assertTrue(ui.isRedScreenVisible)
        assertFalse(ui.isVideoEmergencyVisible)
        assertNotNull(activity.findViewById(R.id.emergencyRoot))

        ui.closeEmergencyScreen()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ui.isRedScreenVisible)
        assertTrue(activity.isFinishing)
    }

    /** A video-emergency user whose emergency runs without video (as on a temporary channel) gets the red screen. */
    @Test
    fun redScreenOpensForAVideoEmergencyUserWhenTheEmergencyRunsWithoutVideo() {
        val (ui, _) = open(false, videoUser = true)
        assertTrue(ui.isRedScreenVisible)
    }

    /** A long press on the red screen stops the user's emergency: the manager ends it and the screen closes. */
    @Test
    fun longPressOnTheRedScreenEndsTheRunningEmergencyAndClosesIt() {
        val (ui, activity) = open(false)
        val manager = sosRunning()
        activity.findViewById<View>(R.id.emergencyRoot).performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(manager.observeTransmitState().value!!)
        assertFalse(ui.isRedScreenVisible)
    }

    @Test
    fun videoScreenOpensForVideoEmergencyAndItsCameraButtonSwitchesTheCapture() {
        val (ui, activity) = open(true)
        assertTrue(ui.isVideoEmergencyVisible)
        assertFalse(ui.isRedScreenVisible)
        val capture = AppProvider.app!!.get(VideoCapture::class.java)
        val cameraOn = capture.getConfig().cameraEnabled
        activity.findViewById<View>(R.id.btnCamera).performClick()
        assertEquals(!cameraOn, capture.getConfig().cameraEnabled)

        ui.closeEmergencyScreen()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ui.isVideoEmergencyVisible)
    }

    /** A long press on the video screen's PTT button stops the user's emergency too, closing the screen. */
    @Test
    fun longPressOnTheVideoScreensPttButtonEndsTheRunningEmergencyAndClosesIt() {
        val (ui, activity) = open(true)
        val manager = sosRunning()
        activity.findViewById<View>(R.id.btnPtt).performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(manager.observeTransmitState().value!!)
        assertFalse(ui.isVideoEmergencyVisible)
    }

    /** The red screen's 2 s ticker swaps white and red: its icon shows and its title stays readable, linked and after the link is lost. */
    @Test
    fun redScreenShowsItsIconAndReadableTitleLinkedAndAfterTheLinkIsLost() {
        val (_, activity) = open(false)
        val title = activity.findViewById<TextView>(R.id.txtEmergencyAlarmTitle)
        fun tick(background: Int) = HubLink.await { ((activity.findViewById<View>(R.id.background).background as? ColorDrawable)?.color == background).takeIf { it } }
        val red = activity.getColor(R.color.emergency_alarm_background)
        AppProvider.app!!.getConnectionManager().setState(3, 0)
        tick(Color.WHITE)
        assertEquals(red, title.currentTextColor)
        assertTrue(activity.findViewById<ImageView>(R.id.emergencyIcon).drawable.intrinsicWidth > 0)

        AppProvider.app!!.getConnectionManager().setState(4, 0)
        tick(red)
        assertEquals(Color.WHITE, title.currentTextColor)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.clDisconnectedOverlay).visibility)
        tick(Color.WHITE) // the ticker runs on
    }
}
