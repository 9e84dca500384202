package app.call

import android.os.Looper
import app.bridevel.CallManager2
import app.features2.FeatureManager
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** C28: the small-screen call dashboard from the app's Koin finds users by id or alias and calls by index through the individual call. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class CallDashboardTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun searchFindsByIdOrAliasAndTheIndexStartsAnIndividualCall() {
        val link = HubLink()
        val features = link.hub.get(FeatureManager::class.java)
        if (features.context == null) features.context = RuntimeEnvironment.getApplication()
        features.enableFeature(CallManager2::class.java)
        link.addContact(12, "ben", 3).apply { alias = "42"; online = true }
        link.addContact(13, "carl", 4).apply { alias = "42"; hidden = true }
        val dashboard = GlobalContext.get().get<CallDashboard>()

        assertEquals(listOf("ben"), dashboard.searchUsers("0042").blockingFirst().map { it.name })
        assertEquals(listOf(3), dashboard.searchUsers("3").blockingFirst().map { it.id })

        // Not FDX: the individual call starts, and without a synchronised link it says so.
        dashboard.setSelectedIndex(12)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.t_unable_start_call_lost_connection), ShadowToast.getTextOfLatestToast())
    }
}
