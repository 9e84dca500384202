package com.norvivex.flex.service.floatingcallwidget

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.view.WindowManager
import androidx.lifecycle.ProcessLifecycleOwner
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.emergency11.EmergencyController
import app.features2.FeatureManager
import app.model.User2
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.start.HubLink.Companion.await
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

/**
 * The floating call widget: with the overlay allowed and the widget chosen in the settings, the app going to the
 * background (its process lifecycle, ProcessLifecycleOwner) has the running session service show the widget; the
 * user's emergency countdown turns it to the emergency type; coming back hides it.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class FloatingCallWidgetTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theBackgroundShowsTheWidgetAnEmergencyTurnsItAndComingBackHidesIt() {
        val app = RuntimeEnvironment.getApplication()
        ShadowSettings.setCanDrawOverlays(true) // the user allowed the overlay
        AppPreferences(app).preferences.edit().putBoolean(app.getString(R.string.settings_key_floatingCallWidget), true).commit()
        val service = Robolectric.buildService(NorvivexService::class.java).create()
        // the system's list of running services, which the app reads before it sends the widget's actions
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(ActivityManager.RunningServiceInfo()
            .apply { this.service = ComponentName(app, NorvivexService::class.java) }))
        fun deliver(action: String) = service.withIntent(await { generateSequence { shadowOf(app).nextStartedService }
            .firstOrNull { it.action == action } }).startCommand(0, 1)
        val hub = AppProvider.app!!
        (hub.get(ContactStore::class.java) as UserManagerImpl).currentUser = User2().apply {
            id = 2; index = 2; username = "anna"; setStringConfig("allow_em", "1"); setStringConfig("emergency_warning_time", "600") }
        val features = hub.get(FeatureManager::class.java)
        features.enableFeature(EmergencyController::class.java)
        // what lifecycle-process's initializer, run by the manifest's startup provider on a device, does: the process
        // lifecycle follows the app's activities
        ProcessLifecycleOwner::class.java.getMethod("attach\$lifecycle_process_release", Context::class.java).invoke(ProcessLifecycleOwner.get(), app)
        val windows = Shadow.extract<ShadowWindowManagerImpl>(service.get().getSystemService(WindowManager::class.java))
        val screen = Robolectric.buildActivity(Activity::class.java).setup()

        screen.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the process stops 700 ms after its last activity
        deliver(NorvivexService.ACTION_SHOW_FLOATING_WIDGET)
        val widget = windows.views.filterIsInstance<FloatingCallView>().single()

        val emergency = features.getFeature(EmergencyController::class.java).emergencyManager
        emergency.riseEmergencyWithCancelDialog()
        await { (widget.callType == FloatingCallView.CallType.EMERGENCY).takeIf { it } }

        screen.start().resume()
        deliver(NorvivexService.ACTION_HIDE_FLOATING_WIDGET)
        assertEquals(emptyList<FloatingCallView>(), windows.views.filterIsInstance<FloatingCallView>())
        emergency.countdownTimer?.resetCountdown() // no countdown runs on into the next tests
        screen.pause().stop() // and the process lifecycle is left stopped, as the next attach expects it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
