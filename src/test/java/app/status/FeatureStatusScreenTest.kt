package app.status

import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.model.User2
import app.contacts.UserManagerImpl
import app.feature.status.CategoryFactoryProvider
import app.features.StatusFeature
import app.features2.FeatureManager
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The user's "afeatstat" flag brings the drawer's "Features status" entry, which opens the categories screen. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class FeatureStatusScreenTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theFlagGrantsTheEntryAndItsScreenListsEveryCategory() {
        val manager = AppProvider.getComponent(FeatureManager::class.java)!!
        val user = User2().also { (AppProvider.getComponent(ContactStore::class.java) as UserManagerImpl).currentUser = it }
        user.setStringConfig("afeatstat", "0")
        manager.applyConditions()
        assertNull(manager.getFeature(StatusFeature::class.java))
        user.setStringConfig("afeatstat", "1")
        manager.applyConditions()
        val args = manager.getFeature(StatusFeature::class.java)!!.getMenuEntry()!!.args

        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, Fragment.instantiate(host, args.name, args.bundle)).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val list = host.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        assertEquals(CategoryFactoryProvider.Category.values().size, list.adapter!!.itemCount)
    }

    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }
}
