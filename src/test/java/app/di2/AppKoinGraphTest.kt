package app.di2

import app.feature.FeatureHelper
import app.feature.FeatureHelperContract
import app.feature.ItemHost
import app.keyguard.KeyguardContract
import app.keyguard.ReleaseKeyguardEvent
import app.settings.AppPreferences
import calterix.mapconfig.CalterixMapConfigApi
import com.norvivex.flex.AndroidDeviceState
import com.norvivex.flex.DeviceState
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.StartApp
import feature.users.UserListFeature
import httpadapter.OkHttpBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.annotation.Config

/** The Koin graph FlexApplication starts with AllModules.modules. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class AppKoinGraphTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theStartedAppResolvesSinglesFactoriesAndParameterisedHelpers() {
        val koin = GlobalContext.get()
        assertSame(koin.get<AppPreferences>(), koin.get<AppPreferences>())
        assertTrue(koin.get<DeviceState>() is AndroidDeviceState)
        assertNotSame(koin.get<OkHttpBridge>(), koin.get<OkHttpBridge>())

        val mapper = koin.get<ClassMapper>()
        assertEquals(ReleaseKeyguardEvent::class.java, mapper.mapClass(KeyguardContract::class.java))
        assertThrows(IllegalArgumentException::class.java) { mapper.mapClass(ItemHost::class.java) }

        val helper = koin.get<FeatureHelperContract<*>> { parametersOf(UserListFeature::class.java) }
        assertEquals(UserListFeature::class.java, (helper as FeatureHelper<*>).featureClass)
    }

    /** The Calterix map config API's definition resolves the map config provider first, which does not resolve that API again. */
    @Test
    fun theCalterixMapConfigApiResolves() {
        assertNotNull(GlobalContext.get().get<CalterixMapConfigApi>())
    }
}
