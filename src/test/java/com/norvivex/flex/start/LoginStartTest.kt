package com.norvivex.flex.start

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.settings.AppPreferences
import com.norvivex.flex.app.main.view.LoginActivity
import com.norvivex.flex.ctech.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import com.norvivex.flex.app.main.FlexApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The start: FlexApplication from the manifest, the login screen, and sign-in refused without a user name, a password or a server. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class LoginStartTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun signInWithEmptyUserNameShowsItsError() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.btnConnect).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val error = activity.getString(R.string.connect_error_username_empty)
        val shown = texts(activity.window.decorView) + (ShadowDialog.getLatestDialog()?.window?.decorView?.let { texts(it) } ?: emptyList())
        assertTrue("shown: $shown", error in shown)
    }

    /** Past the user name: a user typed without a password, then a server left blank in the settings, are refused with their errors, and no permission screen opens. */
    @Test
    fun signInWithoutPasswordOrServerIsRefused() {
        val prefs = GlobalContext.get().get<AppPreferences>()
        prefs.preferences.edit().putBoolean("credentials_input_visible", true).apply() // the settings' box for typed credentials
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        fun signIn(error: Int) {
            activity.findViewById<View>(R.id.btnConnect).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val shown = texts(activity.window.decorView) + (ShadowDialog.getLatestDialog()?.window?.decorView?.let { texts(it) } ?: emptyList())
            assertTrue("shown: $shown", activity.getString(error) in shown)
        }
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.etUsername).setText("anna")
        signIn(R.string.connect_error_password_empty)
        prefs.setServer("")
        activity.findViewById<EditText>(R.id.etPassword).setText("anna1")
        signIn(R.string.connect_error_server_not_reachable)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }
}
