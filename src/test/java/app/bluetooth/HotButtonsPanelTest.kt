package app.bluetooth

import androidx.core.view.isVisible
import app.connection2.AppProvider
import app.emergency11.EmergencyController
import app.features2.FeatureManager
import clicklisteners.HotButtonsFragment
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.main.view.MainDrawerActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import startup.AppInitializer

/** The hot buttons panel beside the PTT panel, bound to the app's panel controller while shown. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class HotButtonsPanelTest {
    @After
    fun stop() = stopKoin()

    /** Its emergency button shows while the emergency feature is on (the panel's emergency setting is on by default). */
    @Test
    fun emergencyButtonFollowsTheEmergencyFeature() {
        val screen = Robolectric.buildActivity(MainDrawerActivity::class.java).create()
        val activity = screen.get()
        AppProvider.getComponent(AppInitializer::class.java).initialize(activity, true) // the features, as on resume
        screen.start()
        val panel = HubLink.await { (activity.supportFragmentManager.findFragmentById(R.id.frmHotButtons) as? HotButtonsFragment)?.takeIf { it.presenter != null } }
        val button = panel.bindingAdapter!!.emergencyButton
        val features = AppProvider.getComponent(FeatureManager::class.java)
        if (features.context == null) features.context = activity.applicationContext

        features.enableFeature(EmergencyController::class.java)
        HubLink.await { button.takeIf { it.isVisible } }
        features.disableFeature(EmergencyController::class.java)
        HubLink.await { button.takeIf { !it.isVisible } }
        screen.stop().destroy()
    }
}
