package com.norvivex.flex.features.sensor_check.view

import android.os.Looper
import android.view.View
import app.features2.FeatureManager
import app.model.User2
import app.navigation.Navigator
import app.wallpaper.LiveWallpaperPlugin
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sensorcheck2.SensorCheckFragment

/**
 * The lone-worker sensor self-check as the LWP plugin starts it: its prompt opens in the dialog activity, OK closes
 * the prompt and opens the check screen on the step tests.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class SensorSelfCheckTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun promptOkOpensTheCheckScreenOnItsSteps() {
        val hub = HubLink.signIn(User2().apply { id = 7; username = "me" }, LiveWallpaperPlugin::class.java)
        val navigator = hub.get(Navigator::class.java)
        val app = shadowOf(RuntimeEnvironment.getApplication())

        hub.get(FeatureManager::class.java).getFeature(LiveWallpaperPlugin::class.java).startSensorCheckDialog(0)
        assertTrue(navigator.isShown(SensorCheckDialog::class.java))
        val prompt = HubLink.startedDialog()
        prompt.findViewById<View>(R.id.btnYes).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(navigator.isShown(SensorCheckDialog::class.java))

        val started = app.nextStartedActivity
        assertEquals(SensorCheckActivity::class.java.name, started.component!!.className)
        val check = Robolectric.buildActivity(SensorCheckActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(check.supportFragmentManager.fragments.single() is SensorCheckFragment)
    }
}
