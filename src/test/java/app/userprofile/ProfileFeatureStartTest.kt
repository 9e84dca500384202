package app.userprofile

import android.os.Looper
import app.config.PreferenceStore
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.connection2.MessageType
import app.features2.FeatureManager
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The feature filter starts the user profile feature, whose model takes the profile schema from Koin's profile source. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class ProfileFeatureStartTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theFeatureFilterStartsTheProfileFeature() {
        val config = NorvivexProto.ServerRecord.newBuilder().addConfig(NorvivexProto.KeyValue.newBuilder().setKey("allow_lwp").setValue("0")).build()
        (AppProvider.getComponent(PreferenceStore::class.java) as MessageSink).onMessage(MessageType.ServerRecord, config)
        val features = AppProvider.getComponent(FeatureManager::class.java)
        features.applyConditions()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(features.isFeatureEnabled(FragmentEvent::class.java))
    }
}
