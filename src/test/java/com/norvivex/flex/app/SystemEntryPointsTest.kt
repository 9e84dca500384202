package com.norvivex.flex.app

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.norvivex.flex.app.main.view.ProxyActivity
import com.norvivex.flex.ctech.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The manifest's system entry points: a voice-search key releases PTT, a TLS error broadcast shows its toast. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SystemEntryPointsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun voiceSearchKeyResolvesToTheProxyWhichSendsThePttRelease() {
        val received = ArrayList<String>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received += intent.action!! }
        }, IntentFilter("com.norvivex.flex.ptt_long_press_up"))
        val key = Intent("android.speech.action.VOICE_SEARCH_HANDS_FREE").setPackage(app.packageName)
        val target = app.packageManager.resolveActivity(key, 0)!!.activityInfo
        assertEquals(ProxyActivity::class.java.name, target.name)

        val proxy = Robolectric.buildActivity(ProxyActivity::class.java, key.setComponent(ComponentName(app, target.name))).create().get()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("com.norvivex.flex.ptt_long_press_up"), received)
        assertTrue(proxy.isFinishing)
    }

    @Test
    fun tlsErrorBroadcastShowsTheTlsToast() {
        app.sendBroadcast(Intent(app, TlsErrorReceiver::class.java))
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.error_tls_connect), ShadowToast.getTextOfLatestToast())
    }
}
