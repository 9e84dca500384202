package app.userprofile

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.config.PreferenceStore
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.connection2.MessageType
import app.features2.FeatureManager
import app.profile.status.ProfileStatusBinder
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import userprofile.Role
import userprofile.Status
import userprofile.UserListStatusHolder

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

    /** A chosen status's dot is its colour inside an outline that shows apart from it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aChosenStatusDotHasAnOutlineApartFromItsColour() {
        val row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.user_list_profile_status_view, null) as ViewGroup
        ProfileStatusBinder(row).bindStatus(UserListStatusHolder(7, Role("Driver", emptyList()), Status("Busy", "#FF0000")))
        val dot = row.findViewById<View>(R.id.ivProfileIcon)
        dot.measure(View.MeasureSpec.makeMeasureSpec(16, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(16, View.MeasureSpec.EXACTLY))
        dot.layout(0, 0, 16, 16)
        val bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)
        dot.draw(Canvas(bitmap))
        assertEquals(Color.RED, bitmap.getPixel(8, 8))
        val ring = bitmap.getPixel(8, 1)
        assertTrue("ring ${Integer.toHexString(ring)}", Color.alpha(ring) > 0x80 && Color.red(ring) < 0x80)
    }
}
