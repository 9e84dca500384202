package app.update2

import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import connection.ConnectionNotifier
import dispatchserver.GatewaySession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * Once the session service has the gateway, the update manager that its start sequence sets up
 * asks the server for the app's version; a newer one (the stand-in's seed `appVersion`) is offered as the
 * connection notification's update.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class SelfUpdateCheckTest {
    @get:Rule
    val session = GatewaySession()

    @Test
    fun newerServerVersionIsOfferedAsAnUpdate() {
        val hub = session.joinApp()
        HubLink.await { ConnectionNotifier.instance?.newVersionAvailable?.takeIf { it } }
        assertEquals("9.9.0", hub.get(VersionInfoProvider::class.java).getAvailableVersion())
    }
}
