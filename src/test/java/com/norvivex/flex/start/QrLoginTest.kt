package com.norvivex.flex.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.journeyapps.barcodescanner.CaptureActivity
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.main.view.LoginActivity
import com.norvivex.flex.ctech.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** QR login: the login screen's QR button opens the scanner; a scanned `server:port:user:phrase` becomes the settings, anything else is refused. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class QrLoginTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun aScannedCodeSetsTheServerAndUserAndABadOneIsRefused() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        login.findViewById<View>(R.id.btnQrLogin).performClick()
        val scan = shadowOf(login).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, scan.intent.component!!.className)

        shadowOf(login).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "bad code"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(login.getString(R.string.main_qr_error), ShadowToast.getTextOfLatestToast())

        shadowOf(login).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "srv.example:65001:anna:pw"))
        shadowOf(Looper.getMainLooper()).idle()
        val settings = AppPreferences(login)
        assertEquals(listOf("srv.example", "65001", "anna"), listOf(settings.getServer(), settings.port.toString(), settings.getUsername()))
    }
}
