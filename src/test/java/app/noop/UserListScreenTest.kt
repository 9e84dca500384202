package app.noop

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.connection2.AppProvider
import app.connection2.MessageType
import app.contacts.ContactStore
import app.feature.MenuEntry
import app.feature.ServiceCallbacks
import app.profile.status.UserListAdapter
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.StartApp
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The contacts list as the drawer shows it: UserListFragment over the hub's ContactStore. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class UserListScreenTest {
    /**
     * The search field's text comes debounced on the computation scheduler and is filtered there; on a device the filter
     * hands its results back to the main thread, under this host it publishes them at once, off the main thread (which
     * throws and ends the view model's search subscription). So the computation scheduler's work runs on the main looper.
     */
    @Before
    fun mainLooperComputation() = RxJavaPlugins.setComputationSchedulerHandler { Schedulers.from { Handler(Looper.getMainLooper()).post(it) } }

    @After
    fun stop() {
        RxJavaPlugins.reset()
        stopKoin()
    }

    @Test
    fun contactsOfTheStoreAreListedAndSearched() {
        val store = AppProvider.getComponent(ContactStore::class.java)!!
        val before = store.getAll().size // the hub's store outlives a test: other tests' users stay in it
        store.findContact(911, "alice")
        store.findContact(912, "bob")
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = UserListFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val list = host.findViewById<RecyclerView>(R.id.rv_user_list)
        assertEquals(before + 2, list.adapter!!.itemCount)

        // the field's first (empty) text comes debounced (400 ms) and the user events throttled (1 s): let them land before the query
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        fragment.viewModel.searchQuery.onNext("ali")
        // the filter runs on a background scheduler and posts its result to the main thread
        val end = System.currentTimeMillis() + 5000
        do { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } while (list.adapter!!.itemCount != 1 && System.currentTimeMillis() < end)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("alice", (list.findViewHolderForAdapterPosition(0) as UserListAdapter.UserViewHolder).userNameText.text.toString())
    }

    @Test
    fun aUserAddedBeforeAListRefreshIsShownUnderTheActiveSearch() {
        val store = AppProvider.getComponent(ContactStore::class.java)!!
        val channel = NorvivexProto.ChannelState.newBuilder().setChannelId(5).setName("Field team").build()
        AppProvider.app!!.mediaManager.onMessage(MessageType.ChannelState, channel)
        store.findContact(921, "carol")
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = UserListFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.rv_user_list)
        Thread.sleep(1500) // as above: the field's first text and the user events land first
        shadowOf(Looper.getMainLooper()).idle()
        fragment.viewModel.searchQuery.onNext("caro")
        val shows = { n: Int -> val end = System.currentTimeMillis() + 5000
            do { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } while (list.adapter!!.itemCount != n && System.currentTimeMillis() < end) }
        shows(1)

        // another user joins the store, and the server's update of the known channel refreshes the list
        store.findContact(922, "caroline")
        AppProvider.app!!.mediaManager.onMessage(MessageType.ChannelState, channel)
        shows(2)
        assertEquals(2, list.adapter!!.itemCount)
    }

    /** The drawer's host role for the list: its selection action mode forwards events here. */
    class Host : AppCompatActivity(), ServiceCallbacks {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
        override fun onEvent(event: MenuEntry) {}
        override fun onUpdate(listener: app.feature.Callback?) {}
        override fun isReady() = false
        override fun onStateChanged(state: app.ptt5.TextSource) {}
    }
}
