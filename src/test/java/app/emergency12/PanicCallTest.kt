package app.emergency12

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Binder
import android.os.IInterface
import android.telephony.SmsManager
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.emergency11.EmergencyController
import app.features2.FeatureManager
import app.model.User2
import app.preferences.PreferencesProvider
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import dispatchserver.GatewaySession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Proxy

/**
 * A lone worker's SOS, with the panic call and SMS that the server's settings (the stand-in's seed) give, calls the
 * panic number through the phone app and texts the SMS number.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class PanicCallTest {
    @get:Rule
    val session = GatewaySession()

    @Test
    fun sosCallsThePanicNumberAndTextsTheSmsNumber() {
        val app = RuntimeEnvironment.getApplication()
        (AppProvider.app!!.get(ContactStore::class.java) as UserManagerImpl).currentUser = User2().apply {
            id = 2; index = 2; username = "anna1"; setStringConfig("allow_em", "1"); setStringConfig("allow_lone_worker", "1") }
        val features = session.joinApp().get(FeatureManager::class.java)
        features.enableFeature(EmergencyController::class.java)
        HubLink.await { session.gateway.valviRoSource.getUserProperties().value }
        // the phone: granted once the app's gateway kept the session's (without CALL_PHONE it connects no other)
        HubLink.await { PreferencesProvider.get(app).getString("srv_uri", null) }
        Thread.sleep(200)
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        val dialer = ActivityInfo().apply { packageName = "phone"; name = "Dial"; applicationInfo = ApplicationInfo().apply { packageName = "phone" } }
        shadowOf(app.packageManager).apply {
            setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
            setSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM, true)
            addResolveInfoForIntent(Intent(Intent.ACTION_CALL, Uri.parse("tel:+4790000112")), ResolveInfo().apply { activityInfo = dialer })
        }
        // the phone's SMS service, which the host lacks (SmsManager asks it for the subscription)
        val sms = Class.forName("com.android.internal.telephony.ISms")
        val binder = Binder()
        val service = Proxy.newProxyInstance(sms.classLoader, arrayOf(sms)) { _, m, _ ->
            if (m.name == "asBinder") binder else ReflectionHelpers.defaultValueForType(m.returnType.name) }
        @Suppress("UNCHECKED_CAST")
        ShadowServiceManager.addBinderService("isms", sms as Class<IInterface>, service as IInterface)

        features.getFeature(EmergencyController::class.java).emergencyManager.riseEmergencyWithCancelDialog()
        val call = HubLink.await { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CALL } }
        assertEquals("tel:+4790000112", call.dataString)
        assertEquals("phone", call.`package`)
        val text = HubLink.await { shadowOf(SmsManager.getDefault()).lastSentTextMessageParams }
        assertEquals("+4790000113", text.destinationAddress)
    }
}
