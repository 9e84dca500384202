package com.norvivex.flex.start

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.connection2.AppProvider
import app.settings.AppPreferences
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.main.PermissionsActivity
import com.norvivex.flex.app.main.view.LoginActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.NorvivexService
import connection2.ConnectionInfo
import dispatchserver.DispatchServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings
import java.io.File

/**
 * The login through the running app against the stand-in dispatch server (stubs/server): the user's
 * settings point at it, the user signs in, the login screen starts NorvivexService, which connects.
 * The connection manager connects only in a build signed as the maker's (FlexConfig.loggingEnabled,
 * set by FlexApplication's signature check); this host's package carries no signature, so the
 * check refuses and the login screen shows it. That check stays in force.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class LoginServerTest {
    private lateinit var server: DispatchServer

    @Before
    fun start() {
        server = DispatchServer(File("stubs/server/seed.json"), 0, 0).start()
    }

    @After
    fun stop() {
        server.close()
        stopKoin()
    }

    @Test
    fun signInStartsTheSessionWhichTheSignatureCheckStops() {
        val login = signIn("anna", "anna1")
        val state = waitFor { AppProvider.app!!.getConnectionManager().getConnectionState().takeIf { it.state != ConnectionInfo.ConnectionState.Connecting } }
        idle()
        assertEquals(ConnectionInfo.ConnectionState.Dissconnected, state.state)
        val shown = texts(login.window.decorView)
        assertTrue("shown: $shown", login.getString(R.string.connect_error_short_security_error) in shown)
    }

    /** Points the settings at the stand-in, types the user and password into the login screen and signs in, as a user would. */
    private fun signIn(user: String, password: String): Activity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*PermissionsActivity.REQUIRED) // as the user grants them on the permission screen
        ShadowSettings.setCanDrawOverlays(true)
        val prefs = GlobalContext.get().get<AppPreferences>()
        prefs.setServer("127.0.0.1")
        prefs.setPort(server.link.port())
        prefs.setServerUri("https://127.0.0.1:${server.gateway.port()}")
        prefs.preferences.edit().putBoolean("credentials_input_visible", true).apply() // the settings' box for typed credentials
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        idle()
        activity.findViewById<EditText>(R.id.etUsername).setText(user)
        activity.findViewById<EditText>(R.id.etPassword).setText(password)
        activity.findViewById<View>(R.id.btnConnect).performClick()
        idle()
        val permissions = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PermissionsActivity::class.java.name, permissions.intent.component!!.className)
        shadowOf(activity).receiveResult(permissions.intent, Activity.RESULT_OK, null)
        val service = waitFor { shadowOf(app).nextStartedService }
        Robolectric.buildService(NorvivexService::class.java, service).create().startCommand(0, 1)
        return activity
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T> waitFor(get: () -> T?): T {
        repeat(100) {
            idle()
            get()?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("timed out")
    }
}
